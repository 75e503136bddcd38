package com.jniwrapper.gdk.event;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int32;
import com.jniwrapper.Int8;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.UInt8;

/**
 * Native layout of GTK 2's GdkEventKey. A caller sets the fields of the event it builds.
 */
public class GdkEventKey extends Structure {
    public final Int32 type = new Int32();
    public final Pointer.Void window = new Pointer.Void();
    public final Int8 sendEvent = new Int8();
    public final UInt32 time = new UInt32();
    public final UInt32 state = new UInt32();
    public final UInt32 keyval = new UInt32();
    public final Int32 length = new Int32();
    public final AnsiString string = new AnsiString();
    public final UInt16 hardwareKeycode = new UInt16();
    public final UInt8 group = new UInt8();
    /**
     * The byte that holds the one-bit field is_modifier.
     */
    public final UInt8 isModifier = new UInt8();

    public GdkEventKey() {
        init(new Parameter[]{type, window, sendEvent, time, state, keyval, length, string, hardwareKeycode, group, isModifier});
    }
}
