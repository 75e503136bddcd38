package com.jniwrapper.jawt;

import com.sun.jna.JNIEnv;
import com.sun.jna.Library;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;
import com.sun.jna.Pointer;

import java.awt.Component;
import java.awt.Toolkit;
import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the native-call library's JAWT binding, handing its calls on to JNA: it calls the
 * JDK's own libjawt, through the function tables of its JAWT structure.
 */
public final class JAWT {
    /**
     * Lets a Java object pass as a jobject.
     */
    private static final Map<String, Object> OPTIONS = Collections.singletonMap(Library.OPTION_ALLOW_OBJECTS, (Object) Boolean.TRUE);
    private static final int JAWT_VERSION_1_4 = 0x00010004;
    private static Memory awt;

    /**
     * The JAWT structure, filled by JAWT_GetAWT on first use: a jint version, then its functions.
     */
    private static synchronized Pointer awt() {
        if (null == awt) {
            Toolkit.getDefaultToolkit();
            NativeLibrary jawt = NativeLibrary.getInstance(System.getProperty("java.home") + "/lib/libjawt.so");
            Memory table = new Memory(8L * Native.POINTER_SIZE);
            table.setInt(0, JAWT_VERSION_1_4);
            if (0 == (Integer) jawt.getFunction("JAWT_GetAWT").invoke(int.class, new Object[]{JNIEnv.CURRENT, table}, OPTIONS)) {
                throw new IllegalStateException("JAWT is not available");
            }
            awt = table;
        }
        return awt;
    }

    /**
     * Calls the function at index of a table of function pointers.
     */
    static Object call(Pointer table, int index, Class<?> result, Object... args) {
        Pointer function = table.getPointer((long) index * Native.POINTER_SIZE);
        return com.sun.jna.Function.getFunction(function).invoke(result, args, OPTIONS);
    }

    static void freeDrawingSurface(Pointer surface) {
        call(awt(), 2, void.class, surface);
    }

    public static void lockAWT() {
        call(awt(), 3, void.class, JNIEnv.CURRENT);
    }

    public static void unlockAWT() {
        call(awt(), 4, void.class, JNIEnv.CURRENT);
    }

    public static JAWT_DrawingSurface getDrawingSurface(Component component) {
        Pointer surface = (Pointer) call(awt(), 1, Pointer.class, JNIEnv.CURRENT, component);
        if (null == surface) {
            throw new IllegalStateException("No drawing surface for " + component);
        }
        return new JAWT_DrawingSurface(surface);
    }
}
