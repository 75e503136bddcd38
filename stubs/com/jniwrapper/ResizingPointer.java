package com.jniwrapper;

/**
 * Stand-in for the native-call library, handing its calls on to JNA. The address of a pointer to
 * an array: the callee may point it at another array, which the array then reads back.
 */
public class ResizingPointer extends Pointer {

    public ResizingPointer(PrimitiveArray array) {
        super(new Pointer(array));
    }
}
