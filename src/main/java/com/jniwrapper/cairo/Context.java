/*
 * Wraps a native cairo drawing context whose pointer is held in the inherited peer field. Every
 * method looks up a cairo function by name through CairoLib and invokes it with peer as the first
 * argument, so all calls act on that one context. The first constructor creates a new context for
 * a surface; the second adopts an existing native pointer. For functions that return a value, the
 * first invoke argument receives it; null means the return is discarded.
 */
package com.jniwrapper.cairo;

import com.jniwrapper.DoubleFloat;
import com.jniwrapper.Function;
import com.jniwrapper.Int32;
import com.jniwrapper.NoSuchFunctionException;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.tuxpack.NativePeer;

public class Context extends NativePeer
{
    /**
     * The surface must be non-null and hold a non-null native pointer, otherwise
     * IllegalStateException; cairo_create writes the new context pointer straight into peer.
     */
    public Context(Surface surface)
    {
        if (null != surface && !surface.getPeer().isNull()) {
            Function cairo_create = CairoLib.getFunction("cairo_create");
            cairo_create.invoke(peer, surface.getPeer());
            // A null pointer back from cairo_create is reported at once, so no Context is built
            // around a null peer.
            if (peer.isNull()) {
                throw new IllegalStateException("Cairo context creation fails on native side");
            }
        } else {
            throw new IllegalStateException("The Suface is invalid");
        }
    }

    /**
     * Takes an existing cairo context pointer as is; nothing is created or referenced here.
     */
    public Context(Pointer.Void nativePointer)
    {
        super(nativePointer);
    }

    public Surface getTargetSerface()
    {
        Function cairo_get_target = CairoLib.getFunction("cairo_get_target");
        // cairo_get_target writes the target surface pointer here; a null result throws instead of
        // returning a Surface with no native pointer.
        Pointer.Void surfacePeer = new Pointer.Void();
        cairo_get_target.invoke(surfacePeer, peer);
        if (surfacePeer.isNull()) {
            throw new RuntimeException("This cantext havent surface. It's means it's broken!");
        }
        return new Surface(surfacePeer);
    }

    public void reference()
    {
        Function cairo_reference = CairoLib.getFunction("cairo_reference");
        cairo_reference.invoke(null, peer);
    }

    /**
     * The native count is read into an Int32 and narrowed to int.
     */
    public int getReferenceCount()
    {
        Int32 result = new Int32();
        Function cairo_get_reference_count = CairoLib.getFunction("cairo_get_reference_count");
        cairo_get_reference_count.invoke(result, peer);
        return (int)result.getValue();
    }

    /**
     * Drops one native reference; peer is not cleared, so this object still holds the pointer
     * afterwards.
     */
    public void destroy()
    {
        Function cairo_destroy = CairoLib.getFunction("cairo_destroy");
        cairo_destroy.invoke(null, peer);
    }

    public void save()
    {
        Function cairo_save = CairoLib.getFunction("cairo_save");
        cairo_save.invoke(null, peer);
    }

    public void clip()
    {
        Function cairo_clip = CairoLib.getFunction("cairo_clip");
        cairo_clip.invoke(null, peer);
    }

    public void setOperator(Operator operator)
    {
        Function cairo_set_operator = CairoLib.getFunction("cairo_set_operator");
        // The enum ordinal is sent as the native value, so Operator's constant order must match
        // cairo's enum order (the third constant is sent as 2); setFillRule and setAntiAlias rely
        // on the same rule.
        cairo_set_operator.invoke(null, peer, new UInt32(operator.ordinal()));
    }

    public void paintWithAlpha(double alpha)
    {
        Function cairo_paint_with_alpha = CairoLib.getFunction("cairo_paint_with_alpha");
        cairo_paint_with_alpha.invoke(null, peer, new DoubleFloat(alpha));
    }

    public void restore()
    {
        Function cairo_restore = CairoLib.getFunction("cairo_restore");
        cairo_restore.invoke(null, peer);
    }

    public void setSourceSurface(Surface surface, double x, double y)
    {
        Function cairo_set_source_surface = CairoLib.getFunction("cairo_set_source_surface");
        cairo_set_source_surface.invoke(null, peer, surface.getPeer(), new DoubleFloat(x), new DoubleFloat(y));
    }

    public void fill()
    {
        Function cairo_fill = CairoLib.getFunction("cairo_fill");
        cairo_fill.invoke(null, peer);
    }

    public void rectagle(double x, double y, double width, double height)
    {
        Function cairo_rectangle = CairoLib.getFunction("cairo_rectangle");
        // Uses the explicit Parameter array form of invoke: the context first, then x, y, width
        // and height as doubles.
        cairo_rectangle.invoke(null, new Parameter[] { peer, new DoubleFloat(x), new DoubleFloat(y), new DoubleFloat(width), new DoubleFloat(height) });
    }

    public void setFillRule(FillRule rule)
    {
        Function cairo_set_fill_rule = null;
        // A missing cairo_set_fill_rule symbol is turned into IllegalStateException instead of
        // NoSuchFunctionException.
        try {
            cairo_set_fill_rule = CairoLib.getFunction("cairo_set_fill_rule");
        } catch (NoSuchFunctionException e) {
            throw new IllegalStateException("Current cairo lirary doesn't constains PNG functions");
        }
        cairo_set_fill_rule.invoke(null, peer, new UInt32(rule.ordinal()));
    }

    public void setAntiAlias(Antialias mode)
    {
        Function cairo_set_antialias = CairoLib.getFunction("cairo_set_antialias");
        cairo_set_antialias.invoke(null, peer, new UInt32(mode.ordinal()));
    }

    public void setColor(double r, double g, double b)
    {
        Function cairo_set_source_rgb = CairoLib.getFunction("cairo_set_source_rgb");
        cairo_set_source_rgb.invoke(null, peer, new DoubleFloat(r), new DoubleFloat(g), new DoubleFloat(b));
    }

    public void setLineWidht(double width)
    {
        Function cairo_set_line_width = CairoLib.getFunction("cairo_set_line_width");
        cairo_set_line_width.invoke(null, peer, new DoubleFloat(width));
    }
}
