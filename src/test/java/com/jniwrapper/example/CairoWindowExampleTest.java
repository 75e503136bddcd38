/*
 * Runs the cairo example under a real X server. It checks the painted stripes and then that
 * closing the window ends the main loop. The test first pumps GTK events until none are pending,
 * so the first repaint has happened. stripes then copies the window's pixels into a pixbuf and
 * samples the middle of each stripe. Last, an idle callback destroys the window from inside
 * main(). The close handler then quits the loop, and main returns.
 */
package com.jniwrapper.example;

import static org.junit.Assert.assertEquals;

import com.jniwrapper.Callback;
import com.jniwrapper.Int;
import com.jniwrapper.Int32;
import com.jniwrapper.IntBool;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.gtk.GTK;
import com.jniwrapper.gtk.GtkLib;
import com.jniwrapper.gtk.Window;

import java.util.List;

import org.junit.Test;

public class CairoWindowExampleTest {

    /**
     * The colours at the middle of the window's three stripes, as 0xRRGGBB read from the X server.
     */
    private static List<Integer> stripes(Window window) {
        Pointer.Void gdkWindow = new Pointer.Void();
        GtkLib.getFunction("gtk_widget_get_window").invoke(gdkWindow, window.getPeer());
        Pointer.Void pixbuf = new Pointer.Void();
        // Copies the 300 by 200 window area, from 0, 0, into a new pixbuf, because no destination
        // pixbuf is given.
        GtkLib.getFunction("gdk_pixbuf_get_from_drawable").invoke(pixbuf, new Pointer.Void(), gdkWindow, new Pointer.Void(),
                new Int(0), new Int(0), new Int(0), new Int(0), new Int(300), new Int(200));
        Pointer.Void pixels = new Pointer.Void();
        GtkLib.getFunction("gdk_pixbuf_get_pixels").invoke(pixels, pixbuf);
        Int32 stride = new Int32();
        GtkLib.getFunction("gdk_pixbuf_get_rowstride").invoke(stride, pixbuf);
        com.sun.jna.Pointer memory = new com.sun.jna.Pointer(pixels.getValue());
        Integer[] colours = new Integer[3];
        for (int i = 0; i < 3; ++i) {
            // Samples row 100 at x = 50, 150 and 250, three bytes per pixel; for i = 1 the offset
            // is 100 * stride + 450.
            long offset = 100 * stride.getValue() + (50 + 100 * i) * 3;
            // Packs the R, G and B bytes into 0xRRGGBB; the & 0xff masks undo Java's sign
            // extension of the bytes.
            colours[i] = (memory.getByte(offset) & 0xff) << 16 | (memory.getByte(offset + 1) & 0xff) << 8 | memory.getByte(offset + 2) & 0xff;
        }
        // The pixbuf was created for this read and is released here.
        GtkLib.getFunction("g_object_unref").invoke(null, pixbuf);
        return List.of(colours);
    }

    /**
     * The timeout turns a close handler that never quits the loop into a failure instead of a
     * hang.
     */
    @Test(timeout = 20000)
    public void paintsItsWindowAndEndsTheMainLoopWhenClosed() throws InterruptedException {
        GTK.getInstance().initialize(new String[]{"example"});
        final Window window = CairoWindowExample.createWindow();
        IntBool pending = new IntBool(true);
        while (pending.getBooleanValue()) {
            // The sleep between iterations gives the X server time to send the expose events that
            // trigger painting.
            GTK.getInstance().runOneMessageLoopIteration();
            Thread.sleep(10);
            GtkLib.getFunction("gtk_events_pending").invoke(pending);
        }
        assertEquals(List.of(0xff0000, 0x00ff00, 0x0000ff), stripes(window));
        Callback close = new Callback() {
            {
                // The callback takes g_idle_add's user data and returns false, so GLib removes the
                // idle source after one run.
                init(new Parameter[]{new Pointer.Void()}, new IntBool(false));
            }

            public void callback() {
                GtkLib.getFunction("gtk_widget_destroy").invoke(null, window.getPeer());
            }
        };
        // The callback runs only once main() has started the loop.
        GtkLib.getFunction("g_idle_add").invoke(null, close, new Pointer.Void());
        // Returns only when the window's close handler quits the loop.
        GTK.getInstance().main();
    }
}
