package com.jniwrapper.gtk;

import com.jniwrapper.Pointer;

/**
 * A container with one child.
 */
public class Bin extends Widget {

    protected Bin() {
    }

    public Bin(Pointer.Void pointer) {
        super(pointer);
    }
}
