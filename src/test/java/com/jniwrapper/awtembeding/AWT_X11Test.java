/*
 * Checks that AWT_X11 gives the X display and window of AWT components by asking the X server
 * about them directly. The test shows a frame that holds a fixed-size canvas, wraps both
 * components in AWT_X11, and compares the sizes that XGetWindowAttributes reports with the AWT
 * sizes. The helper xSize makes that query through JNA. Last, it calls initializeXEmbedProtocol
 * and expects the system property sun.awt.xembedserver to read "true".
 */
package com.jniwrapper.awtembeding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.jniwrapper.jawt.JAWT;
import com.sun.jna.Memory;
import com.sun.jna.NativeLibrary;
import com.sun.jna.Pointer;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Robot;

import org.junit.Test;

public class AWT_X11Test
{
    /**
     * The size of the X window, as the X server reports it through the given display.
     */
    private static Dimension xSize(AWT_X11 handles)
    {
        // A buffer that XGetWindowAttributes fills with the window's XWindowAttributes.
        Memory attributes = new Memory(256);
        // The display is AWT's own X connection, so the AWT lock is held while Xlib uses it.
        JAWT.lockAWT();
        try {
            int status = NativeLibrary.getInstance("X11").getFunction("XGetWindowAttributes").invokeInt(new Object[] {
                    new Pointer(handles.getAWTDisplay().getPeer().getValue()), handles.getHandle().getValue(), attributes });
            // XGetWindowAttributes returns zero when it fails.
            assertNotEquals(0, status);
        } finally {
            JAWT.unlockAWT();
        }
        // XWindowAttributes begins with int x, y, width, height.
        return new Dimension(attributes.getInt(8), attributes.getInt(12));
    }

    @Test
    public void givesTheXDisplayAndWindowOfACanvasAndAFrame() throws Exception
    {
        Frame frame = new Frame("AWT_X11");
        Canvas canvas = new Canvas();
        canvas.setPreferredSize(new Dimension(120, 80));
        frame.setLayout(new FlowLayout());
        frame.add(canvas);
        frame.pack();
        frame.setVisible(true);
        // Waits until the frame is shown and laid out, so the X server already has the final
        // window sizes.
        new Robot().waitForIdle();
        try {
            AWT_X11 canvasHandles = new AWT_X11(canvas);
            assertFalse(canvasHandles.getAWTDisplay().getPeer().isNull());
            assertEquals(new Dimension(120, 80), xSize(canvasHandles));
            AWT_X11 frameHandles = new AWT_X11(frame);
            // The canvas has an X window of its own, different from the frame's.
            assertNotEquals(canvasHandles.getHandle().getValue(), frameHandles.getHandle().getValue());
            assertEquals(frame.getSize(), xSize(frameHandles));
        } finally {
            frame.dispose();
        }
        AWT_X11.initializeXEmbedProtocol();
        assertEquals("true", System.getProperty("sun.awt.xembedserver"));
    }
}
