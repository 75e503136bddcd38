package com.jniwrapper;

/**
 * Stand-in for the native-call library, handing its calls on to JNA: the base of every native
 * value. It knows its size and alignment, how it stands in native memory, and how it is passed to
 * a call and taken from its result.
 */
public abstract class Parameter {

    public abstract int getLength();

    public int getAlignment() {
        return getLength();
    }

    abstract void write(com.sun.jna.Pointer memory, long offset);

    abstract void read(com.sun.jna.Pointer memory, long offset);

    /**
     * The value as JNA passes it to a native function.
     */
    Object toNative() {
        throw new UnsupportedOperationException(getClass().getName() + " is passed only through a Pointer");
    }

    /**
     * The type that JNA gives the value as, from a call's result or as a callback's argument.
     */
    Class<?> nativeType() {
        throw new UnsupportedOperationException(getClass().getName() + " is not a call's result");
    }

    void fromNative(Object value) {
        throw new UnsupportedOperationException(getClass().getName() + " is not a call's result");
    }

    /**
     * Called once the call that was given this value has returned.
     */
    void afterCall() {
    }
}
