package com.jniwrapper;

/**
 * Stand-in for the native-call library, handing its calls on to JNA. A C double.
 */
public class DoubleFloat extends Parameter {
    private double value;

    public DoubleFloat(double value) {
        this.value = value;
    }

    public int getLength() {
        return 8;
    }

    void write(com.sun.jna.Pointer memory, long offset) {
        memory.setDouble(offset, value);
    }

    void read(com.sun.jna.Pointer memory, long offset) {
        value = memory.getDouble(offset);
    }

    Object toNative() {
        return value;
    }

    Class<?> nativeType() {
        return double.class;
    }

    void fromNative(Object value) {
        this.value = (Double) value;
    }
}
