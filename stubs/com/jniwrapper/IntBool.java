package com.jniwrapper;

/**
 * Stand-in for the native-call library, handing its calls on to JNA. A boolean held in a C int,
 * as GLib's gboolean.
 */
public class IntBool extends NativeInteger {

    public IntBool() {
        this(false);
    }

    public IntBool(boolean value) {
        super(4, true, value ? 1 : 0);
    }

    public boolean getBooleanValue() {
        return 0 != getValue();
    }

    public void setBooleanValue(boolean value) {
        setValue(value ? 1 : 0);
    }
}
