package com.jniwrapper;

import com.sun.jna.NativeLibrary;

/**
 * Stand-in for the native-call library, handing its calls on to JNA. A loaded shared library.
 */
public class Library {
    private final NativeLibrary library;

    public Library(String path) {
        library = NativeLibrary.getInstance(DefaultLibraryLoader.getInstance().find(path));
    }

    /**
     * Returns null where the library does not export the name.
     */
    public Function getFunction(String name) {
        try {
            return new Function(library.getFunction(name));
        } catch (UnsatisfiedLinkError e) {
            return null;
        }
    }
}
