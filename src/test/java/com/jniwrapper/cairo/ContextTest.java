/*
 * Tests Context against a real 8 by 8 cairo image surface. It reads the results back from the
 * surface's pixel memory, not through the Context API. newSurface makes the surface, get reads one
 * int result from a cairo function, and pixel flushes and then reads one pixel. drawsOnItsSurface
 * applies fill rule, operator, clip, save/restore, alpha and source surface in sequence, so each
 * step sees the pixels that the earlier steps left. countsItsReferences shows that the reference
 * count lives in the native context and not in the Java wrapper.
 */
package com.jniwrapper.cairo;

import static org.junit.Assert.assertEquals;

import com.jniwrapper.Int;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.sun.jna.NativeLibrary;

import org.junit.Test;

public class ContextTest
{
    /**
     * Opaque red as 0xAARRGGBB; getInt reads in native byte order, which is how cairo stores
     * ARGB32 pixels.
     */
    private static final int RED = 0xffff0000;

    private static Surface newSurface()
    {
        Pointer.Void surface = new Pointer.Void();
        // CAIRO_FORMAT_ARGB32, 8 by 8 pixels, all transparent.
        CairoLib.getFunction("cairo_image_surface_create").invoke(surface, new Int(0), new Int(8), new Int(8));
        return new Surface(surface);
    }

    /**
     * Calls a cairo function that takes one argument and returns an int.
     */
    private static int get(String function, Parameter argument)
    {
        Int32 result = new Int32();
        CairoLib.getFunction(function).invoke(result, argument);
        return (int)result.getValue();
    }

    /**
     * The pixel at x, y as 0xAARRGGBB, read from the surface's own memory.
     */
    private static int pixel(Surface surface, int x, int y)
    {
        // The flush writes pending drawing into the image memory before that memory is read.
        CairoLib.getFunction("cairo_surface_flush").invoke(null, surface.getPeer());
        Pointer.Void data = new Pointer.Void();
        CairoLib.getFunction("cairo_image_surface_get_data").invoke(data, surface.getPeer());
        int stride = get("cairo_image_surface_get_stride", surface.getPeer());
        // Each ARGB32 pixel takes 4 bytes, so with a stride of 32, pixel (3, 3) sits at byte 3 *
        // 32 + 3 * 4 = 108.
        return new com.sun.jna.Pointer(data.getValue()).getInt(y * stride + x * 4);
    }

    @Test(expected = IllegalStateException.class)
    public void nullSurfaceIsRejected()
    {
        new Context((Surface)null);
    }

    @Test(expected = IllegalStateException.class)
    public void surfaceWithNullPointerIsRejected()
    {
        new Context(new Surface(new Pointer.Void(0)));
    }

    @Test
    public void drawsOnItsSurface()
    {
        Surface surface = newSurface();
        Context context = new Context(surface);
        context.setColor(1, 0, 0);
        context.setFillRule(FillRule.EVEN_ODD);
        // With EVEN_ODD, the inner square at 2..4 lies inside two rectangles, so it stays
        // unfilled: (1, 1) turns red and (3, 3) stays transparent.
        context.rectagle(0, 0, 6, 6);
        context.rectagle(2, 2, 2, 2);
        context.fill();
        assertEquals(RED, pixel(surface, 1, 1));
        assertEquals(0, pixel(surface, 3, 3));
        assertEquals(0, pixel(surface, 7, 7));

        // CLEAR wipes whatever the fill covers, whatever the source is. OVER is set again
        // afterwards so later paints blend.
        context.setOperator(Operator.CLEAR);
        context.rectagle(0, 0, 1, 1);
        context.fill();
        assertEquals(0, pixel(surface, 0, 0));
        context.setOperator(Operator.OVER);

        context.save();
        context.rectagle(6, 0, 2, 1);
        // Limits the next paint to the strip from x 6 to 8 on row 0.
        context.clip();
        context.setColor(0, 0, 1);
        context.paintWithAlpha(1);
        // restore removes the clip and also brings back the red source set before save, so the
        // half-alpha paint below is red over the whole surface.
        context.restore();
        assertEquals(0xff0000ff, pixel(surface, 7, 0));
        assertEquals(0, pixel(surface, 7, 1));
        context.paintWithAlpha(0.5);
        // (7, 7) was transparent, so its alpha after a half-alpha paint is half of 255, which the
        // test expects as 0x80.
        assertEquals(0x80, pixel(surface, 7, 7) >>> 24);

        Surface copy = newSurface();
        Context copyContext = new Context(copy);
        copyContext.setSourceSurface(surface, 0, 0);
        copyContext.paintWithAlpha(1);
        assertEquals(RED, pixel(copy, 1, 1));

        context.setAntiAlias(Antialias.NONE);
        // Antialias.NONE has ordinal 1, matching cairo's order.
        assertEquals(1, get("cairo_get_antialias", context.getPeer()));
        context.setLineWidht(3.5);
        // Read through JNA because the native function returns a double.
        assertEquals(3.5, NativeLibrary.getInstance("cairo").getFunction("cairo_get_line_width")
                .invokeDouble(new Object[] { new com.sun.jna.Pointer(context.getPeer().getValue()) }), 0);
    }

    @Test
    public void countsItsReferences()
    {
        Surface surface = newSurface();
        Context context = new Context(surface);
        assertEquals(surface.getPeer().getValue(), context.getTargetSerface().getPeer().getValue());
        assertEquals(1, context.getReferenceCount());
        context.reference();
        assertEquals(2, context.getReferenceCount());
        // A second wrapper around the same native context sees the same count, 2.
        Context wrapper = new Context(context.getPeer());
        assertEquals(2, wrapper.getReferenceCount());
        // destroy on the wrapper drops the shared native count from 2 to 1.
        wrapper.destroy();
        assertEquals(1, context.getReferenceCount());
    }
}
