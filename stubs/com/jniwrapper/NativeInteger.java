package com.jniwrapper;

/**
 * Stand-in for the native-call library, handing its calls on to JNA: an integer of 1, 2, 4 or 8
 * bytes, signed or not, the base of the integer value types.
 */
public abstract class NativeInteger extends Parameter {
    private final int length;
    private final boolean signed;
    private long value;

    NativeInteger(int length, boolean signed, long value) {
        this.length = length;
        this.signed = signed;
        setValue(value);
    }

    public int getLength() {
        return length;
    }

    public long getValue() {
        return value;
    }

    /**
     * Keeps the low bytes that fit, sign-extended for a signed type.
     */
    public void setValue(long value) {
        int shift = 64 - 8 * length;
        this.value = signed ? value << shift >> shift : value << shift >>> shift;
    }

    void write(com.sun.jna.Pointer memory, long offset) {
        switch (length) {
            case 1: memory.setByte(offset, (byte) value); break;
            case 2: memory.setShort(offset, (short) value); break;
            case 4: memory.setInt(offset, (int) value); break;
            default: memory.setLong(offset, value);
        }
    }

    void read(com.sun.jna.Pointer memory, long offset) {
        setValue(1 == length ? memory.getByte(offset) : 2 == length ? memory.getShort(offset)
                : 4 == length ? memory.getInt(offset) : memory.getLong(offset));
    }

    Object toNative() {
        return 1 == length ? Byte.valueOf((byte) value) : 2 == length ? Short.valueOf((short) value)
                : 4 == length ? (Object) Integer.valueOf((int) value) : Long.valueOf(value);
    }

    Class<?> nativeType() {
        return 1 == length ? byte.class : 2 == length ? short.class : 4 == length ? int.class : long.class;
    }

    void fromNative(Object value) {
        setValue(((Number) value).longValue());
    }
}
