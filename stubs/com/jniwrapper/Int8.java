package com.jniwrapper;

/**
 * Stand-in for the native-call library, handing its calls on to JNA. A C int8_t.
 */
public class Int8 extends NativeInteger {

    public Int8() {
        super(1, true, 0);
    }
}
