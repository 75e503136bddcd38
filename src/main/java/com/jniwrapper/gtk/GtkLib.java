package com.jniwrapper.gtk;

import com.jniwrapper.Function;
import com.jniwrapper.linux.utils.CachedLibrary;
import com.jniwrapper.linux.utils.LinuxLibraryLoader;

public final class GtkLib extends CachedLibrary {
    private static GtkLib instance;

    /**
     * Finds and returns Function object with given name in gtk library
     *
     * @param functionName the name of the function
     * @return Function object with the given name
     * @see Function
     */
    public static Function getFunction(String functionName) {
        // The library is loaded on the first lookup only. The check inside the class lock keeps
        // concurrent first calls from loading it twice.
        if (null == instance) {
            synchronized (GtkLib.class) {
                if (null == instance) {
                    instance = new GtkLib();
                }
            }
        }
        return instance.findFunction(functionName);
    }

    private GtkLib() {
        super(new LinuxLibraryLoader("libgtk-x11-2.0").loadLibrary());
    }
}
