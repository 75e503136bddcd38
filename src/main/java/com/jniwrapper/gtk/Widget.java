package com.jniwrapper.gtk;

import com.jniwrapper.Pointer;
import com.jniwrapper.glib.GObject;

public class Widget extends GObject {

    /**
     * Leaves peer for a subclass's native constructor to fill in.
     */
    protected Widget() {
    }

    public Widget(Pointer.Void pointer) {
        super(pointer);
    }
}
