package com.jniwrapper;

/**
 * Stand-in for the native-call library, handing its calls on to JNA. The address of an array's
 * first element.
 */
public class ExternalArrayPointer extends Pointer {

    public ExternalArrayPointer(PrimitiveArray array) {
        super(array);
    }
}
