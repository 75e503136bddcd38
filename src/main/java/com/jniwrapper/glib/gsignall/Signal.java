/*
 * Registers GLib signals and attaches handlers to them through native functions looked up by name
 * from GLib. The constructor creates a signal on the GJavaObject type that takes no parameters and
 * returns nothing, using a name interned by internString. The two connect overloads bind a handler
 * to a named signal on a native instance: one wraps a GCallbackOperation in a GCallback, the other
 * passes a Callback the caller has already built.
 */
package com.jniwrapper.glib.gsignall;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Callback;
import com.jniwrapper.ExternalArrayPointer;
import com.jniwrapper.Function;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.UInt32;
import com.jniwrapper.glib.GCallback;
import com.jniwrapper.glib.GCallbackOperation;
import com.jniwrapper.glib.GLib;
import com.jniwrapper.glib.gtypes.GJavaObject;
import com.jniwrapper.glib.gtypes.GType;

public class Signal {

    /**
     * Returns GLib's canonical interned pointer for the name, which is what g_signal_new receives
     * below. GLib keeps its own copy, since the string passed is freed after the call.
     */
    private static Pointer.Void internString(String string) {
        Function g_intern_string = GLib.getFunction("g_intern_string");
        Pointer.Void res = new Pointer.Void();
        g_intern_string.invoke(res, new Parameter[]{new AnsiString(string)});
        return res;
    }

    public Signal(String signalName, long flag) {
        Int32 signalId = new Int32();
        Function g_signal_new = GLib.getFunction("g_signal_new");
        Pointer.Void NULL = new Pointer.Void(0);
        Pointer.Void name = internString(signalName);
        GType type = GJavaObject.getType();
        UInt32 flags = new UInt32(flag);
        Pointer.Void classClosure = NULL;
        Pointer.Void accumulator = NULL;
        Pointer.Void accuData = NULL;
        Pointer.Void cMarshaller = NULL;
        GType returnType = GType.G_TYPE_NONE;
        UInt32 nParams = new UInt32(0);
        // nParams is 0, so GLib reads no entry of this one-element type array.
        ExternalArrayPointer paramTypes = new ExternalArrayPointer(new PrimitiveArray(new GType[]{GType.G_TYPE_NONE}));
        g_signal_new.invoke(signalId, new Parameter[]{name, type, flags, classClosure, accumulator, accuData, cMarshaller, returnType, nParams, paramTypes});
    }

    public static void connect(Pointer.Void gObjectInstance, String signal, GCallbackOperation handler, Pointer.Void data) {
        Function g_signal_connect_data = GLib.getFunction("g_signal_connect_data");
        GCallback<Parameter> cHandler = new GCallback<Parameter>(handler, null);
        UInt32 flags = new UInt32(2);
        UInt32 handlerID = new UInt32();
        // Arguments follow g_signal_connect_data's order: instance, signal name, handler, user
        // data, destroy notifier, flags; with a null notifier, nothing runs on data when the
        // handler is disconnected.
        g_signal_connect_data.invoke(handlerID, new Parameter[]{gObjectInstance, new AnsiString(signal), cHandler, data, new Pointer.Void(0), flags});
    }

    /**
     * Takes a Callback whose declared parameters and result must fit the signal's native handler,
     * as RepaintCallback in DrawingArea does.
     */
    public static void connect(Pointer.Void gObjectInstance, String signal, Callback cHandler, Pointer.Void data) {
        Function g_signal_connect_data = GLib.getFunction("g_signal_connect_data");
        UInt32 flags = new UInt32(2);
        UInt32 handlerID = new UInt32();
        g_signal_connect_data.invoke(handlerID, new Parameter[]{gObjectInstance, new AnsiString(signal), cHandler, data, new Pointer.Void(0), flags});
    }
}
