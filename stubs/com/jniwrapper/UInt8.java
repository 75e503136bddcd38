package com.jniwrapper;

/**
 * Stand-in for the native-call library, handing its calls on to JNA. A C uint8_t.
 */
public class UInt8 extends NativeInteger {

    public UInt8() {
        super(1, false, 0);
    }
}
