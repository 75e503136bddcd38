/*
 * Wraps a GTK drawing area, either created natively or adopted from an existing widget pointer,
 * and attaches caller handlers to its expose_event and show signals through Signal.connect. Each
 * handler is given a Widget built from the pointer GTK passes back, with peer supplied as both the
 * signal instance and the user data.
 */
package com.jniwrapper.gtk;

import com.jniwrapper.Callback;
import com.jniwrapper.Function;
import com.jniwrapper.IntBool;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.glib.GCallbackOperation;
import com.jniwrapper.glib.gsignall.Signal;

public class DrawingArea extends Widget {
   /**
     * Creates a new drawing area. The size of the drawing area is initially
     * unspecified.
     */
    public DrawingArea() {
        Function gtk_drawing_area_new = GtkLib.getFunction("gtk_drawing_area_new");
        gtk_drawing_area_new.invoke(peer);
        // invoke writes the returned widget pointer into peer; a null result is reported at once,
        // so no wrapper is left holding an empty peer.
        if (peer.isNull()) {
            throw new IllegalStateException("DrawingArea creation fails on native side");
        }
    }

    public DrawingArea(Pointer.Void gtkWidget) {
        super(gtkWidget);
    }

    public void setRepaintHandler(final WidgetHandler handler) {
        class RepaintCallback extends Callback {

            final Pointer.Void data;
            final IntBool result;

            RepaintCallback(Pointer.Void data) {
                this.data = data;
                init(new Parameter[]{this.data}, result = new IntBool());
            }

            @Override
            public void callback() {
                handler.onSignall(new Widget(data));
                // Returning TRUE marks the expose event as handled, so GTK stops running later
                // handlers for it.
                result.setBooleanValue(true);
            }
        }
        Signal.connect(peer, "expose_event", new RepaintCallback(peer), peer);
    }

    public void setShowHandler(WidgetHandler handler) {
        GCallbackOperation callback = new GCallbackOperation() {
            @Override
            public void operation(Pointer.Void data) {
                handler.onSignall(new Widget(data));
            }
        };
        Signal.connect(peer, "show", callback, peer);
    }

}
