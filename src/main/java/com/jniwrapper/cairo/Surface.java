/*
 * Wraps a cairo surface pointer so that Context and cairo calls can take it.
 */
package com.jniwrapper.cairo;

import com.jniwrapper.Pointer;
import com.jniwrapper.tuxpack.NativePeer;

/**
 * A native cairo surface.
 */
public class Surface extends NativePeer
{
    public Surface(Pointer.Void nativePointer)
    {
        super(nativePointer);
    }
}
