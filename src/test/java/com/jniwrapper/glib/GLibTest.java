/*
 * Tests GLib function lookup, reference counting and signals, using objects of the GJavaObject
 * type. newObject creates an instance and emit fires a signal by name. Signals are created with
 * the Signal constructor, and handlers are attached through Signal.connect, either as a
 * GCallbackOperation or as a raw Callback. The emission test checks which user data and which
 * instance pointer each kind of handler receives, for two emissions in a row.
 */
package com.jniwrapper.glib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Callback;
import com.jniwrapper.Int;
import com.jniwrapper.Int32;
import com.jniwrapper.NoSuchFunctionException;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.glib.gsignall.Signal;
import com.jniwrapper.glib.gtypes.GJavaObject;
import com.jniwrapper.glib.gtypes.GType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GLibTest
{
    private static Pointer.Void newObject()
    {
        Pointer.Void object = new Pointer.Void();
        // The trailing null pointer ends g_object_new's property list, so no properties are set.
        GLib.getFunction("g_object_new").invoke(object, GJavaObject.getType(), new Pointer.Void(0));
        return object;
    }

    private static void emit(Pointer.Void object, String signal)
    {
        GLib.getFunction("g_signal_emit_by_name").invoke(null, object, new AnsiString(signal));
    }

    @Test
    public void findsFunctionsInEachLibraryAndCachesThem()
    {
        // g_ascii_digit_value is glib's, g_type_name gobject's.
        Int32 digit = new Int32();
        GLib.getFunction("g_ascii_digit_value").invoke(digit, new Int('7'));
        assertEquals(7, digit.getValue());
        AnsiString name = new AnsiString();
        GLib.getFunction("g_type_name").invoke(name, GJavaObject.getType());
        assertEquals("GJavaObject", name.getValue());
        // A repeated lookup returns the same cached Function object.
        assertSame(GLib.getFunction("g_type_name"), GLib.getFunction("g_type_name"));
    }

    @Test(expected = NoSuchFunctionException.class)
    public void unknownFunctionThrows()
    {
        GLib.getFunction("g_no_such_function");
    }

    @Test
    public void refAndUnrefChangeTheNativeCount()
    {
        GObject object = new GObject(newObject());
        // A new object starts with one reference.
        assertEquals(1, object.getRef());
        object.ref();
        assertEquals(2, object.getRef());
        object.unref();
        assertEquals(1, object.getRef());
        // Drops the last reference, so the native object is released.
        object.unref();
    }

    @Test
    public void signalIsRegisteredOnGJavaObject() throws InterruptedException
    {
        GType type = GJavaObject.getType();
        // getType registers the type once; a second call returns the same id.
        assertEquals(type.getValue(), GJavaObject.getType().getValue());
        new Signal("glib-test-registered", 2);
        // The Java-side copies of the name are freed; GLib's must stay.
        for (int i = 0; i < 3; ++i) {
            System.gc();
            Thread.sleep(100);
        }
        UInt32 id = new UInt32();
        GLib.getFunction("g_signal_lookup").invoke(id, new AnsiString("glib-test-registered"), type);
        // g_signal_lookup returns 0 for an unknown name, so a nonzero id shows the signal survived
        // the garbage collections.
        assertNotEquals(0, id.getValue());
    }

    @Test
    public void connectedHandlersAreCalledOnEmission()
    {
        new Signal("glib-test-emitted", 2);
        Pointer.Void object = newObject();
        final List<Long> operations = new ArrayList<Long>();
        Signal.connect(object, "glib-test-emitted", new GCallbackOperation()
        {
            @Override
            public void operation(Pointer.Void data)
            {
                operations.add(data.getValue());
            }
        }, new Pointer.Void(0x1234));
        final Pointer.Void data = new Pointer.Void();
        final Pointer.Void instance = new Pointer.Void();
        final List<Long> callbacks = new ArrayList<Long>();
        Signal.connect(object, "glib-test-emitted", new Callback()
        {
            {
                // With the swapped connection, the raw callback receives the user data first and
                // the emitting instance second.
                init(new Parameter[] { data, instance }, null);
            }

            @Override
            public void callback()
            {
                callbacks.add(data.getValue());
                callbacks.add(instance.getValue());
            }
        }, new Pointer.Void(0x5678));
        emit(object, "glib-test-emitted");
        emit(object, "glib-test-emitted");
        assertEquals(List.of(0x1234L, 0x1234L), operations);
        // For each of the two emissions, the raw callback records 0x5678 and then the object's
        // address.
        assertEquals(List.of(0x5678L, object.getValue(), 0x5678L, object.getValue()), callbacks);
    }
}
