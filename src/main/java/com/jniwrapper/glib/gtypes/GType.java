/*
 * Carries a GLib type id as a C unsigned long, which is the width native calls use for GType.
 */
package com.jniwrapper.glib.gtypes;

import com.jniwrapper.UnsignedLong;

/**
 * A GLib GType value.
 */
public class GType extends UnsignedLong
{
    public static final GType G_TYPE_NONE = new GType(4);
    public static final GType G_TYPE_OBJECT = new GType(80);

    public GType()
    {
        this(0);
    }

    public GType(long value)
    {
        super(value);
    }
}
