/*
 * The library's runnable example: main starts GTK, builds the window with createWindow, and blocks
 * in GTK's main loop until the close handler quits it. createWindow adds a drawing area to a 300
 * by 200 window and connects two handlers. The repaint handler draws three cairo stripes onto the
 * widget's GdkWindow; the close handler ends the loop. The window is returned, so a test can read
 * back what was drawn.
 */
package com.jniwrapper.example;

import com.jniwrapper.Pointer;
import com.jniwrapper.cairo.Context;
import com.jniwrapper.gtk.DrawingArea;
import com.jniwrapper.gtk.GTK;
import com.jniwrapper.gtk.GtkLib;
import com.jniwrapper.gtk.Widget;
import com.jniwrapper.gtk.WidgetHandler;
import com.jniwrapper.gtk.Window;

/**
 * The library's example: a GTK window whose drawing area is painted with cairo from its repaint
 * handler. Closing the window ends the main loop.
 */
public class CairoWindowExample {
    /**
     * One RGB triple per stripe, in drawing order.
     */
    private static final double[][] COLOURS = {{1, 0, 0}, {0, 1, 0}, {0, 0, 1}};

    public static void main(String[] args) {
        GTK.getInstance().initialize(args);
        createWindow();
        GTK.getInstance().main();
    }

    static Window createWindow() {
        Window window = new Window("Cairo example", Window.WindowType.GTK_WINDOW_TOPLEVEL);
        window.resize(300, 200);
        DrawingArea area = new DrawingArea();
        GtkLib.getFunction("gtk_container_add").invoke(null, window.getPeer(), area.getPeer());
        // Both handlers are connected before gtk_widget_show_all, so the first expose after
        // showing already reaches the repaint handler.
        area.setRepaintHandler(new WidgetHandler() {
            public void onSignall(Widget widget) {
                Pointer.Void gdkWindow = new Pointer.Void();
                GtkLib.getFunction("gtk_widget_get_window").invoke(gdkWindow, widget.getPeer());
                Pointer.Void cairo = new Pointer.Void();
                // A fresh cairo context for each repaint, drawing onto the widget's GdkWindow.
                GtkLib.getFunction("gdk_cairo_create").invoke(cairo, gdkWindow);
                Context context = new Context(cairo);
                // A red, a green and a blue stripe.
                for (int i = 0; i < COLOURS.length; ++i) {
                    context.setColor(COLOURS[i][0], COLOURS[i][1], COLOURS[i][2]);
                    // Stripe i covers x from 100 * i to 100 * i + 100, so i = 2 fills 200 to 300,
                    // the window's full width.
                    context.rectagle(100 * i, 0, 100, 200);
                    context.fill();
                }
                // Releases the context once the stripes are drawn; each repaint creates its own.
                context.destroy();
            }
        });
        window.setCloseHandler(new WidgetHandler() {
            public void onSignall(Widget widget) {
                GTK.getInstance().quitMain();
            }
        });
        GtkLib.getFunction("gtk_widget_show_all").invoke(null, window.getPeer());
        return window;
    }
}
