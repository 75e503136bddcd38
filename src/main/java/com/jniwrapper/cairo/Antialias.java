package com.jniwrapper.cairo;

/**
 * cairo_antialias_t, in cairo's order.
 */
public enum Antialias
{
    DEFAULT, NONE, GRAY, SUBPIXEL, FAST, GOOD, BEST
}
