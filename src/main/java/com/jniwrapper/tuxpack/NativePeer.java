package com.jniwrapper.tuxpack;

import com.jniwrapper.Pointer;

/**
 * One native object, held by its address.
 */
public class NativePeer
{
    protected Pointer.Void peer;

    /**
     * A null peer, for a constructor's native call to fill.
     */
    public NativePeer()
    {
        this(new Pointer.Void());
    }

    public NativePeer(Pointer.Void peer)
    {
        this.peer = peer;
    }

    public Pointer.Void getPeer()
    {
        return peer;
    }
}
