package com.jniwrapper;

/**
 * Stand-in for the native-call library, handing its calls on to JNA. A C uint16_t.
 */
public class UInt16 extends NativeInteger {

    public UInt16() {
        super(2, false, 0);
    }
}
