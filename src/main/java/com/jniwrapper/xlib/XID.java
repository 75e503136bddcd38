package com.jniwrapper.xlib;

import com.jniwrapper.UnsignedLong;

/**
 * An X resource id, such as a Window.
 */
public class XID extends UnsignedLong
{
    public XID()
    {
        this(0);
    }

    public XID(long value)
    {
        super(value);
    }
}
