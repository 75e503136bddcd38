/*
 * Drives the GTK toolkit from Java through one shared instance. initialize must succeed before
 * other GUI calls. After that, main blocks in GTK's loop until quitMain ends it, while
 * runOneMessageLoopIteration processes pending work one step at a time without blocking. setIDLE
 * queues a Runnable to run once from the loop's idle phase. Native functions are looked up through
 * GtkLib, and gtk_main_iteration_do is kept in a static field for repeated use.
 */
package com.jniwrapper.gtk;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Callback;
import com.jniwrapper.Function;
import com.jniwrapper.Int32;
import com.jniwrapper.IntBool;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.ResizingPointer;
import com.jniwrapper.UInt16;
import com.jniwrapper.gdk.GdkMultithreading;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class GTK {
    private static final Lock lock = new ReentrantLock();
    private static GTK instance = null;
    private static final Function gtk_main_iteration_do = GtkLib.getFunction("gtk_main_iteration_do");

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static GTK getInstance() {
        if (null == instance) {
            lock.lock();
            try {
                if (null == instance)
                    instance = new GTK();
            } finally {
                lock.unlock();
            }
        }
        return instance;
    }

    private GTK() {
    }

    /**
     * Initializes GTK GUI toolkit.
     * This method must be called before any GUI activity.
     *
     * @throws IllegalStateException in case of unability to connect to X Server
     */
    public void initialize() {
        initialize(null);
    }

    public void initialize(String[] args) {
        IntBool result = new IntBool();
        Function gtk_init_check = GtkLib.getFunction("gtk_init_check");

        Parameter[] params;
        // A null array and an empty one both take the else branch, giving GTK an argc of 0 and a
        // null argv.
        if (null != args && 0 != args.length) {
            // argc goes by pointer because gtk_init_check takes int* and may rewrite the count
            // after removing options it consumes.
            Pointer countPtr = new Pointer(new Int32(args.length));
            PrimitiveArray pArgs = new PrimitiveArray(AnsiString.class, args.length);
            for (int i = 0; i < args.length; ++i) {
                pArgs.setElement(i, new AnsiString(args[i]));
            }
            params = new Parameter[]{
                    countPtr,
                    new ResizingPointer(pArgs)
            };
        } else {
            Pointer countPtr = new Pointer(new Int32(0));
            params = new Parameter[]{
                    countPtr,
                    new Pointer.Void(0)
            };
        }

        gtk_init_check.invoke(result, params);
        if (!result.getBooleanValue()) {
            //TODO change to non GTK exception type
            throw new IllegalStateException("GTK GUI can't be initialized. Critical failure.");
        }

        GdkMultithreading.getInstance(); // instantiation have effect on GUI

        // The same params are sent a second time after GdkMultithreading is created, with the
        // function's calling convention changed first; a FALSE result from either call throws.
        gtk_init_check.setCallingConvention((byte) 1);
        gtk_init_check.invoke(result, params);
        if (!result.getBooleanValue()) {
            //TODO change to non GTK exception type
            throw new IllegalStateException("GUI can't be initialized!!!. Propably X Server not runned");
        }
    }

    public void main() {
        Function gtk_main = GtkLib.getFunction("gtk_main");
        gtk_main.invoke(null);
    }

    private final UInt16 mainIterationRes = new UInt16();
    private static final IntBool GFALSE = new IntBool(false);

    /**
     * Passing FALSE makes the iteration return at once when no events are pending; a nonzero
     * result means gtk_main_quit was called for the innermost loop. The result holder is shared
     * between calls, so it is reset before each one.
     */
    private boolean mainIteration() {
        mainIterationRes.setValue(0);
        gtk_main_iteration_do.invoke(mainIterationRes, GFALSE);
        return mainIterationRes.getValue() != 0;
    }

    public boolean runOneMessageLoopIteration() {
        return mainIteration();
    }

    void setIDLE(final Runnable runnable) {
        Function gtk_idle_add = GtkLib.getFunction("gtk_idle_add");
        class IDLECallBack extends Callback {

            IDLECallBack() {
                // The gboolean result stays FALSE, so GTK removes the idle after one run.
                init(null, new IntBool());
            }

            @Override
            public void callback() {
                // Running under runnable's monitor keeps this call from overlapping other code
                // that synchronizes on the same object.
                synchronized (runnable) {
                    runnable.run();
                }
            }
        }
        gtk_idle_add.invoke(null, new IDLECallBack());
    }

    public void quitMain() {
        Function gtk_main_quit = GtkLib.getFunction("gtk_main_quit");
        gtk_main_quit.invoke(null);
    }
}
