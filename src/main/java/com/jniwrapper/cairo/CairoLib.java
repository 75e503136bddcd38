package com.jniwrapper.cairo;

import com.jniwrapper.Function;
import com.jniwrapper.linux.utils.CachedLibrary;
import com.jniwrapper.linux.utils.LinuxLibraryLoader;

public final class CairoLib extends CachedLibrary
{
    private static CairoLib instance;

    /**
     * Finds the function with the given name in the cairo library, loaded on the first lookup.
     */
    public static Function getFunction(String functionName)
    {
        if (null == instance) {
            synchronized (CairoLib.class) {
                if (null == instance) {
                    instance = new CairoLib();
                }
            }
        }
        return instance.findFunction(functionName);
    }

    private CairoLib()
    {
        super(new LinuxLibraryLoader("libcairo").loadLibrary());
    }
}
