package com.jniwrapper;

/**
 * Stand-in for the native-call library, handing its calls on to JNA. One exported native function.
 */
public class Function {
    private final com.sun.jna.Function function;

    Function(com.sun.jna.Function function) {
        this.function = function;
    }

    /**
     * Calls the function; result, null for a void one, takes what it returns.
     */
    public void invoke(Parameter result, Parameter... arguments) {
        Object[] args = new Object[arguments.length];
        for (int i = 0; i < arguments.length; ++i) {
            args[i] = arguments[i].toNative();
        }
        Object value = function.invoke(null == result ? void.class : result.nativeType(), args);
        if (null != result) {
            result.fromNative(value);
        }
        for (Parameter argument : arguments) {
            argument.afterCall();
        }
    }

    /**
     * Linux has the one C calling convention, which JNA uses for every call whatever is set here.
     */
    public void setCallingConvention(byte callingConvention) {
    }
}
