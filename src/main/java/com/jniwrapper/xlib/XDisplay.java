/*
 * Holds an Xlib Display pointer as the peer passed to X calls.
 */
package com.jniwrapper.xlib;

import com.jniwrapper.Pointer;
import com.jniwrapper.tuxpack.NativePeer;

/**
 * An X Display *.
 */
public class XDisplay extends NativePeer
{
    public XDisplay(Pointer.Void display)
    {
        super(display);
    }
}
