package com.jniwrapper;

import com.sun.jna.Native;

/**
 * Stand-in for the native-call library, handing its calls on to JNA. A C unsigned long, pointer
 * sized on Linux.
 */
public class UnsignedLong extends NativeInteger {

    public UnsignedLong(long value) {
        super(Native.LONG_SIZE, false, value);
    }
}
