package com.jniwrapper;

/**
 * Stand-in for the native-call library, handing its calls on to JNA. A C structure: its fields
 * stand in the order given to init, each at its C alignment.
 */
public class Structure extends Parameter {
    private Parameter[] fields = {};
    private long[] offsets = {};
    private int length;
    private int alignment = 1;

    protected void init(Parameter[] fields) {
        this.fields = fields;
        offsets = new long[fields.length];
        int offset = 0;
        for (int i = 0; i < fields.length; ++i) {
            int fieldAlignment = fields[i].getAlignment();
            offset = (offset + fieldAlignment - 1) / fieldAlignment * fieldAlignment;
            offsets[i] = offset;
            offset += fields[i].getLength();
            alignment = Math.max(alignment, fieldAlignment);
        }
        length = (offset + alignment - 1) / alignment * alignment;
    }

    public int getLength() {
        return length;
    }

    public int getAlignment() {
        return alignment;
    }

    void write(com.sun.jna.Pointer memory, long offset) {
        for (int i = 0; i < fields.length; ++i) {
            fields[i].write(memory, offset + offsets[i]);
        }
    }

    void read(com.sun.jna.Pointer memory, long offset) {
        for (int i = 0; i < fields.length; ++i) {
            fields[i].read(memory, offset + offsets[i]);
        }
    }
}
