package com.jniwrapper;

/**
 * Stand-in for the native-call library, handing its calls on to JNA. A C int32_t.
 */
public class Int32 extends NativeInteger {

    public Int32() {
        this(0);
    }

    public Int32(long value) {
        super(4, true, value);
    }
}
