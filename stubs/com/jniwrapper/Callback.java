package com.jniwrapper;

import com.sun.jna.CallbackProxy;
import com.sun.jna.CallbackReference;
import com.sun.jna.Native;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the native-call library, handing its calls on to JNA. A Java function that native
 * code calls: a subclass declares its arguments and result with init and does its work in
 * callback(), where the arguments hold the values passed.
 */
public abstract class Callback extends Parameter implements CallbackProxy {
    /**
     * Native code may call a callback at any time after it was handed on, and its callers keep no
     * reference: each one stays callable for the life of the process.
     */
    private static final Set<Callback> CALLABLE = Collections.synchronizedSet(new HashSet<Callback>());
    private Parameter[] arguments = {};
    private Parameter result;

    /**
     * Null arguments mean none, a null result a void function.
     */
    protected void init(Parameter[] arguments, Parameter result) {
        this.arguments = null == arguments ? new Parameter[0] : arguments;
        this.result = result;
    }

    public abstract void callback();

    public Object callback(Object[] args) {
        for (int i = 0; i < arguments.length; ++i) {
            arguments[i].fromNative(args[i]);
        }
        callback();
        return null == result ? null : result.toNative();
    }

    public Class<?>[] getParameterTypes() {
        Class<?>[] types = new Class<?>[arguments.length];
        for (int i = 0; i < arguments.length; ++i) {
            types[i] = arguments[i].nativeType();
        }
        return types;
    }

    public Class<?> getReturnType() {
        return null == result ? void.class : result.nativeType();
    }

    public int getLength() {
        return Native.POINTER_SIZE;
    }

    void write(com.sun.jna.Pointer memory, long offset) {
        memory.setPointer(offset, CallbackReference.getFunctionPointer((Callback) toNative()));
    }

    void read(com.sun.jna.Pointer memory, long offset) {
        throw new UnsupportedOperationException("A callback is not read from native memory");
    }

    Object toNative() {
        CALLABLE.add(this);
        return this;
    }
}
