package com.jniwrapper;

/**
 * Stand-in for the native-call library, handing its calls on to JNA. A C int.
 */
public class Int extends NativeInteger {

    public Int(int value) {
        super(4, true, value);
    }
}
