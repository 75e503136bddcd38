package com.jniwrapper;

/**
 * Stand-in for the native-call library: no loaded library exports a function of that name.
 */
public class NoSuchFunctionException extends RuntimeException {

    public NoSuchFunctionException(String message) {
        super(message);
    }
}
