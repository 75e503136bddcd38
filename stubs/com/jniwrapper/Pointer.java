package com.jniwrapper;

import com.sun.jna.Memory;
import com.sun.jna.Native;

/**
 * Stand-in for the native-call library, handing its calls on to JNA. The address of a value: the
 * value is written to native memory before the call, and read back from it after the call, so it
 * holds what the callee wrote there.
 */
public class Pointer extends Parameter {
    private final Parameter referent;
    private com.sun.jna.Pointer memory;

    public Pointer(Parameter referent) {
        this.referent = referent;
    }

    /**
     * A pointer that Void.castTo points at native memory that already holds the value.
     */
    public Pointer(Parameter referent, boolean existing) {
        this(referent);
    }

    public int getLength() {
        return Native.POINTER_SIZE;
    }

    void write(com.sun.jna.Pointer memory, long offset) {
        memory.setPointer(offset, (com.sun.jna.Pointer) toNative());
    }

    /**
     * Reads the address, then the value from there.
     */
    void read(com.sun.jna.Pointer memory, long offset) {
        this.memory = memory.getPointer(offset);
        if (null != this.memory) {
            afterCall();
        }
    }

    Object toNative() {
        memory = new Memory(referent.getLength());
        referent.write(memory, 0);
        return memory;
    }

    void afterCall() {
        referent.read(memory, 0);
    }

    /**
     * An untyped address, a C void *.
     */
    public static class Void extends NativeInteger {

        public Void() {
            this(0);
        }

        public Void(long value) {
            super(Native.POINTER_SIZE, false, value);
        }

        public boolean isNull() {
            return 0 == getValue();
        }

        /**
         * Points pointer at this address, and its value reads the native memory there.
         */
        public void castTo(Pointer pointer) {
            pointer.memory = new com.sun.jna.Pointer(getValue());
            pointer.afterCall();
        }

        Object toNative() {
            return isNull() ? null : new com.sun.jna.Pointer(getValue());
        }

        Class<?> nativeType() {
            return com.sun.jna.Pointer.class;
        }

        void fromNative(Object value) {
            setValue(com.sun.jna.Pointer.nativeValue((com.sun.jna.Pointer) value));
        }
    }
}
