/*
 * Wraps a native GObject pointer held in the inherited peer, adding and dropping references
 * through GLib's g_object_ref and g_object_unref, and reads the reference count by viewing the
 * native memory as a GObjectStruct.
 */
package com.jniwrapper.glib;

import com.jniwrapper.Function;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;
import com.jniwrapper.glib.gtypes.GTypeInstance;
import com.jniwrapper.tuxpack.NativePeer;

public class GObject extends NativePeer
{
    /**
     * The field order gTypeInstance, refCount, qdata sets the native layout; reordering changes
     * which bytes getRefCount reads.
     */
    public static class GObjectStruct extends Structure
    {
        private final GTypeInstance gTypeInstance;
        private final UInt32 refCount;
        private final Pointer.Void qdata;

        public GObjectStruct()
        {
            init(new Parameter[] { gTypeInstance = new GTypeInstance(), refCount = new UInt32(), qdata = new Pointer.Void() });
        }

        public GTypeInstance getTypeInstance()
        {
            return gTypeInstance;
        }

        public long getRefCount()
        {
            return refCount.getValue();
        }

        public final Pointer.Void getQdata()
        {
            return qdata;
        }
    }

    /**
     * Leaves peer for a subclass to set.
     */
    protected GObject()
    {
    }

    public GObject(Pointer.Void pointer)
    {
        super(pointer);
    }

    public void ref()
    {
        Function g_object_ref = GLib.getFunction("g_object_ref");
        // g_object_ref returns the object it was given, and that result is written back into peer.
        g_object_ref.invoke(peer, peer);
    }

    public void unref()
    {
        Function g_object_unref = GLib.getFunction("g_object_unref");
        g_object_unref.invoke(null, peer);
    }

    /**
     * Reads the reference count from the native object structure.
     */
    public long getRef()
    {
        // A fresh struct is filled through peer.castTo on each call, so the count reflects the
        // native value at that moment.
        GObjectStruct struct = new GObjectStruct();
        Pointer pointer = new Pointer(struct, true);
        peer.castTo(pointer);
        return struct.getRefCount();
    }
}
