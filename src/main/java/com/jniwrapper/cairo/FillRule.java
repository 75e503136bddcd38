package com.jniwrapper.cairo;

/**
 * cairo_fill_rule_t, in cairo's order.
 */
public enum FillRule
{
    WINDING, EVEN_ODD
}
