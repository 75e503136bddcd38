package com.jniwrapper;

import com.sun.jna.Memory;
import com.sun.jna.Native;

/**
 * Stand-in for the native-call library, handing its calls on to JNA. A C string, a char *.
 */
public class AnsiString extends Parameter {
    private String value;
    /**
     * The native copy last written into memory, kept for as long as this value lives.
     */
    private Memory text;

    public AnsiString() {
    }

    public AnsiString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public int getLength() {
        return Native.POINTER_SIZE;
    }

    void write(com.sun.jna.Pointer memory, long offset) {
        text = null;
        if (null != value) {
            byte[] bytes = Native.toByteArray(value);
            text = new Memory(bytes.length);
            text.write(0, bytes, 0, bytes.length);
        }
        memory.setPointer(offset, text);
    }

    void read(com.sun.jna.Pointer memory, long offset) {
        com.sun.jna.Pointer address = memory.getPointer(offset);
        value = null == address ? null : address.getString(0);
    }

    Object toNative() {
        return value;
    }

    Class<?> nativeType() {
        return String.class;
    }

    void fromNative(Object value) {
        this.value = (String) value;
    }
}
