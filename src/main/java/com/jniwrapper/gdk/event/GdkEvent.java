/*
 * Holds a GLib-allocated copy of an event structure. The constructor duplicates the structure's
 * bytes with g_memdup into peer, and dispose frees that copy with g_free.
 */
package com.jniwrapper.gdk.event;

import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;
import com.jniwrapper.glib.GLib;
import com.jniwrapper.tuxpack.NativePeer;

/**
 * A native copy of an event, which dispose frees.
 */
public class GdkEvent<T extends Structure> extends NativePeer {

    public GdkEvent(T event) {
        GLib.getFunction("g_memdup").invoke(peer, new Pointer(event), new UInt32(event.getLength()));
    }

    public void dispose() {
        GLib.getFunction("g_free").invoke(null, peer);
    }
}
