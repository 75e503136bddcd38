package com.jniwrapper;

/**
 * Stand-in for the native-call library, handing its calls on to JNA. A C uint32_t.
 */
public class UInt32 extends NativeInteger {

    public UInt32() {
        this(0);
    }

    public UInt32(long value) {
        super(4, false, value);
    }
}
