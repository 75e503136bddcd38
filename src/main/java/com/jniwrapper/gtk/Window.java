/*
 * Wraps a GTK window, created natively or adopted from an existing pointer, with each query and
 * setter looking up its GTK function by name and calling it on peer. The keep-above, keep-below,
 * maximized, minimized and fullscreen states are mirrored in Java fields that only this class's
 * setters change. Those setters skip the native call when the requested state equals the stored
 * one. The client-area setters read the current frame dimensions and write them back with one pair
 * replaced. Key events reach GTK through a native event object that is disposed after each call.
 */
package com.jniwrapper.gtk;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Function;
import com.jniwrapper.Int;
import com.jniwrapper.Int32;
import com.jniwrapper.IntBool;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.gdk.event.GdkEvent;
import com.jniwrapper.gdk.event.GdkEventKey;
import com.jniwrapper.glib.GCallbackOperation;
import com.jniwrapper.glib.gsignall.Signal;

public class Window extends Bin {

    private static final Function gtk_window_propagate_key_event = GtkLib.getFunction("gtk_window_propagate_key_event");

    /**
     * These five flags record the last state set through this class's setters; they start false
     * and are not read back from GTK, so changes made by the window manager leave them as they
     * were.
     */
    private boolean minimized;
    private boolean maximized;
    private boolean fullScreenMode;
    private boolean above;
    private boolean below;

    public enum WindowType {
        /**
         * Each constant carries the numeric GtkWindowType handed to gtk_window_new.
         */
        GTK_WINDOW_TOPLEVEL(new UInt32(0)), GTK_WINDOW_POPUP(new UInt32(1));

        private final UInt32 type;

        WindowType(UInt32 type) {
            this.type = type;
        }

        UInt32 getType() {
            return type;
        }
    }

    /**
     * Leaves peer for the subclass to fill; the state flags keep their default false.
     */
    protected Window() {
    }

    public Window(Pointer.Void pointer) {
        super(pointer);
        minimized = false;
        maximized = false;
        fullScreenMode = false;
        above = false;
        below = false;
    }

    public Window(String title, WindowType windowType) {
        this();

        Function gtk_window_new = GtkLib.getFunction("gtk_window_new");
        // gtk_window_new writes the new window pointer into peer; a null pointer throws before the
        // title is set.
        gtk_window_new.invoke(peer, windowType.getType());
        if (peer.isNull()) {
            throw new RuntimeException("Toplevel window not created");
        }

        setTitle(title);
    }

    public boolean activateDefault() {
        //TODO If no default widget is set for the toplevel, activate_default() returns FALSE
        Function gtk_window_activate_default = GtkLib.getFunction("gtk_window_activate_default");
        IntBool res = new IntBool();
        // res is TRUE only when GTK found a widget to activate.
        gtk_window_activate_default.invoke(res, peer);
        return res.getBooleanValue();
    }

    public void addMnemonic(int keyval, Widget target) {
        Function gtk_window_add_mnemonic = GtkLib.getFunction("gtk_window_add_mnemonic");
        gtk_window_add_mnemonic.invoke(null, peer, new Int(keyval), target.getPeer());
    }

    /**
     * Both client area getters read the full frame dimensions and keep two of the four values:
     * this one returns left and top, getClientArreaSize returns width and height.
     */
    public java.awt.Point getClientArreaPos() {
        //TODO need to query GDK
        int[] l = new int[1];
        int[] t = new int[1];
        int[] w = new int[1];
        int[] h = new int[1];
        getFrame(l, t, w, h);
        return new java.awt.Point(l[0], t[0]);
    }

    public java.awt.Dimension getClientArreaSize() {
        //TODO need to query GDK
        int[] l = new int[1];
        int[] t = new int[1];
        int[] w = new int[1];
        int[] h = new int[1];
        getFrame(l, t, w, h);
        return new java.awt.Dimension(w[0], h[0]);
    }

    public Widget getDefaultWidget() {
        Pointer.Void widgetPeer = new Pointer.Void();

        Function gtk_window_get_default_widget = GtkLib.getFunction("gtk_window_get_default_widget");
        gtk_window_get_default_widget.invoke(widgetPeer, peer);

        // A null pointer from GTK means no default widget is set, and this is returned as null
        // rather than as a wrapper around null.
        if (widgetPeer.isNull()) {
            return null;
        } else {
            return new Widget(widgetPeer);
        }
    }

    public Widget getFocusedWidget() {
        Pointer.Void widgetPeer = new Pointer.Void();

        Function gtk_window_get_focus = GtkLib.getFunction("gtk_window_get_focus");
        gtk_window_get_focus.invoke(widgetPeer, peer);

        // As with the default widget, having no focused widget yields null.
        if (widgetPeer.isNull()) {
            return null;
        } else {
            return new Widget(widgetPeer);
        }
    }

    /**
     * Results come back through single-element arrays; each Int32 is passed by pointer so the
     * native call can write into it, and is then copied out.
     */
    private void getFrame(int[] left, int[] top, int[] width, int[] height) {
        Function gtk_window_get_frame_dimensions = GtkLib.getFunction("gtk_window_get_frame_dimensions");
        Int32 l = new Int32();
        Int32 t = new Int32();
        Int32 w = new Int32();
        Int32 h = new Int32();

        gtk_window_get_frame_dimensions.invoke(null, new Parameter[]{peer, new Pointer(l), new Pointer(t), new Pointer(w), new Pointer(h)});
        // getValue returns a long, so each value is narrowed to int.
        left[0] = (int) l.getValue();
        top[0] = (int) t.getValue();
        width[0] = (int) w.getValue();
        height[0] = (int) h.getValue();
    }

    public java.awt.Point getPosition() {
        Function gtk_window_get_position = GtkLib.getFunction("gtk_window_get_position");
        Int32 x = new Int32();
        Int32 y = new Int32();
        gtk_window_get_position.invoke(null, peer, new Pointer(x), new Pointer(y));
        return new java.awt.Point((int) x.getValue(), (int) y.getValue());
    }

    public java.awt.Dimension getPreferedSize() {
        // Reads the default size set by setPreferedSize, not the current size that getSize
        // reports; GTK gives -1 for a dimension that has no default set.
        Function gtk_window_get_default_size = GtkLib.getFunction("gtk_window_get_default_size");
        Int32 w = new Int32();
        Int32 h = new Int32();
        gtk_window_get_default_size.invoke(null, peer, new Pointer(w), new Pointer(h));
        return new java.awt.Dimension((int) w.getValue(), (int) h.getValue());
    }

    public void move(java.awt.Point position) {
        Function gtk_window_move = GtkLib.getFunction("gtk_window_move");
        Int32 x = new Int32(position.x);
        Int32 y = new Int32(position.y);
        gtk_window_move.invoke(null, peer, x, y);
    }

    /**
     * Delegates to move(Point), so both overloads end in one gtk_window_move call; setPosition
     * makes the same call directly.
     */
    public void move(int x, int y) {
        move(new java.awt.Point(x, y));
    }

    public java.awt.Dimension getSize() {
        Function gtk_window_get_size = GtkLib.getFunction("gtk_window_get_size");
        Int32 w = new Int32();
        Int32 h = new Int32();
        gtk_window_get_size.invoke(null, peer, new Pointer(w), new Pointer(h));
        return new java.awt.Dimension((int) w.getValue(), (int) h.getValue());
    }

    public String getTitle() {
        Function gtk_window_get_title = GtkLib.getFunction("gtk_window_get_title");
        AnsiString res = new AnsiString();
        gtk_window_get_title.invoke(res, peer);
        return res.getValue();
    }

    public boolean hasToplevelFocus() {
        Function gtk_window_has_toplevel_focus = GtkLib.getFunction("gtk_window_has_toplevel_focus");
        IntBool res = new IntBool();
        gtk_window_has_toplevel_focus.invoke(res, peer);
        return res.getBooleanValue();
    }

    public boolean isAbove() {
        return above;
    }

    public boolean isActive() {
        Function gtk_window_is_active = GtkLib.getFunction("gtk_window_is_active");
        IntBool res = new IntBool();
        gtk_window_is_active.invoke(res, peer);
        return res.getBooleanValue();
    }

    /**
     * Returns the tracked flag, not the result of a native query.
     */
    public boolean isBellow() {
        return below;
    }

    /**
     * Reports whether the window is deletable, the GTK property behind the close button.
     */
    public boolean isCloseButtonEnabled() {
        Function gtk_window_get_deletable = GtkLib.getFunction("gtk_window_get_deletable");
        IntBool res = new IntBool();
        gtk_window_get_deletable.invoke(res, peer);
        return res.getBooleanValue();
    }

    public boolean isDecorated() {
        IntBool res = new IntBool();

        Function gtk_window_get_decorated = GtkLib.getFunction("gtk_window_get_decorated");
        gtk_window_get_decorated.invoke(res, peer);

        return res.getBooleanValue();
    }

    public boolean isMaximized() {
        return maximized;
    }

    public boolean isMinimized() {
        return minimized;
    }

    public boolean isModal() {
        Function gtk_window_get_modal = GtkLib.getFunction("gtk_window_get_modal");
        IntBool res = new IntBool();
        gtk_window_get_modal.invoke(res, peer);
        return res.getBooleanValue();
    }

    public boolean isOnFullScreenMode() {
        return fullScreenMode;
    }

    public boolean isResizable() {
        Function gtk_window_get_resizable = GtkLib.getFunction("gtk_window_get_resizable");
        IntBool res = new IntBool();
        gtk_window_get_resizable.invoke(res, peer);
        return res.getBooleanValue();
    }

    public boolean mnemonicActivate(int keyval, int modifiers) {
        Function gtk_window_mnemonic_activate = GtkLib.getFunction("gtk_window_mnemonic_activate");
        IntBool res = new IntBool();
        gtk_window_mnemonic_activate.invoke(res, peer, new Int(keyval), new UInt32(modifiers));
        return res.getBooleanValue();
    }

    public void removeMnemonic(int keyval, Widget target) {
        Function gtk_window_remove_mnemonic = GtkLib.getFunction("gtk_window_remove_mnemonic");
        gtk_window_remove_mnemonic.invoke(null, peer, new Int(keyval), target.getPeer());
    }

    public void setAbove(boolean above) {
        // The test is true whenever the stored and requested values match, so a repeat call makes
        // no native call: with above already true, setAbove(true) returns here.
        if ((this.above && above) || (!this.above && !above)) {
            return;
        }
        Function gtk_window_set_keep_above = GtkLib.getFunction("gtk_window_set_keep_above");
        gtk_window_set_keep_above.invoke(null, peer, new IntBool(above));
        // The flag is updated only after the native call returns, so an exception from invoke
        // leaves it unchanged.
        this.above = above;
    }

    public void setBelow(boolean below) {
        // Same early return as setAbove, for the keep-below flag.
        if ((this.below && below) || (!this.below && !below)) {
            return;
        }
        Function gtk_window_set_keep_below = GtkLib.getFunction("gtk_window_set_keep_below");
        gtk_window_set_keep_below.invoke(null, peer, new IntBool(below));
        this.below = below;
    }

    /**
     * Keeps the current width and height: with a frame of 800x600, setClientArreaPos(10, 20)
     * writes (10, 20, 800, 600).
     */
    public void setClientArreaPos(int x, int y) {
        java.awt.Dimension size = getClientArreaSize();
        setFrame(x, y, size.width, size.height);
    }

    /**
     * Keeps the current left and top and replaces only the width and height.
     */
    public void setClientArreaSize(int width, int height) {
        java.awt.Point pos = getClientArreaPos();
        setFrame(pos.x, pos.y, width, height);
    }

    public void setCloseButtonEnabled(boolean enabled) {
        Function gtk_window_set_deletable = GtkLib.getFunction("gtk_window_set_deletable");
        gtk_window_set_deletable.invoke(null, peer, new IntBool(enabled));
    }

    public void setDecorated(boolean decorated) {
        Function gtk_window_set_decorated = GtkLib.getFunction("gtk_window_set_decorated");
        gtk_window_set_decorated.invoke(null, peer, new IntBool(decorated));
    }

    public void setDefaultWidget(Widget widget) {
        Function gtk_window_set_default = GtkLib.getFunction("gtk_window_set_default");
        // A null widget becomes a null pointer, which clears the window's default widget.
        gtk_window_set_default.invoke(null, peer, null != widget ? widget.getPeer() : new Pointer.Void(0));
    }

    public void setDestroyWithParent(boolean setting) {
        Function gtk_window_set_destroy_with_parent = GtkLib.getFunction("gtk_window_set_destroy_with_parent");
        gtk_window_set_destroy_with_parent.invoke(null, peer, new IntBool(setting));
    }

    /**
     * Activates the currently focused widget rather than focusing the window; the result is TRUE
     * when a widget was activated.
     */
    public boolean setFocus() {
        Function gtk_window_activate_focus = GtkLib.getFunction("gtk_window_activate_focus");
        IntBool res = new IntBool();
        gtk_window_activate_focus.invoke(res, peer);
        return res.getBooleanValue();
    }

    public void setFocusedWidget(Widget focusedWidget) {
        Function gtk_window_set_focus = GtkLib.getFunction("gtk_window_set_focus");
        // Passing null clears the focus.
        gtk_window_set_focus.invoke(null, peer, null != focusedWidget ? focusedWidget.getPeer() : new Pointer.Void(0));
    }

    private void setFrame(int x, int y, int width, int height) {
        Function gtk_window_set_frame_dimensions = GtkLib.getFunction("gtk_window_set_frame_dimensions");
        // Values go as left, top, width and height, the same order in which getFrame reads them
        // back.
        gtk_window_set_frame_dimensions.invoke(null, new Parameter[]{peer, new Int32(x), new Int32(y), new Int32(width), new Int32(height)});
    }

    public void setFullScreenMode(boolean mode) {
        // Only a change of mode reaches GTK; the new mode chooses between the separate fullscreen
        // and unfullscreen calls.
        if ((fullScreenMode && mode) || (!fullScreenMode && !mode)) {
            return;
        }

        if (mode) {
            Function gtk_window_fullscreen = GtkLib.getFunction("gtk_window_fullscreen");
            gtk_window_fullscreen.invoke(null, peer);
        } else {
            Function gtk_window_unfullscreen = GtkLib.getFunction("gtk_window_unfullscreen");
            gtk_window_unfullscreen.invoke(null, peer);
        }

        // Recorded after the native call, as in the other state setters.
        fullScreenMode = mode;
    }

    public void setMaximized(boolean maximized) {
        // Same pattern as setFullScreenMode, using maximize and unmaximize.
        if ((this.maximized && maximized) || (!this.maximized && !maximized)) {
            return;
        }
        if (maximized) {
            Function gtk_window_maximize = GtkLib.getFunction("gtk_window_maximize");
            gtk_window_maximize.invoke(null, peer);
        } else {
            Function gtk_window_unmaximize = GtkLib.getFunction("gtk_window_unmaximize");
            gtk_window_unmaximize.invoke(null, peer);
        }
        this.maximized = maximized;
    }

    public void setMinimized(boolean minimized) {
        //TODO call when native state is changed by window manager
        if ((this.minimized && minimized) || (!this.minimized && !minimized)) {
            return;
        }
        // Same pattern, using iconify and deiconify for the minimized state.
        if (minimized) {
            Function gtk_window_iconify = GtkLib.getFunction("gtk_window_iconify");
            gtk_window_iconify.invoke(null, peer);
        } else {
            Function gtk_window_deiconify = GtkLib.getFunction("gtk_window_deiconify");
            gtk_window_deiconify.invoke(null, peer);
        }
        this.minimized = minimized;
    }

    public void setModal(boolean modal) {
        Function gtk_window_set_modal = GtkLib.getFunction("gtk_window_set_modal");
        gtk_window_set_modal.invoke(null, peer, new IntBool(modal));
    }

    public void setPosition(int x, int y) {
        Function gtk_window_move = GtkLib.getFunction("gtk_window_move");
        gtk_window_move.invoke(null, peer, new Int32(x), new Int32(y));
    }

    public void setPreferedSize(int width, int height) {
        Function gtk_window_set_default_size = GtkLib.getFunction("gtk_window_set_default_size");
        // Sets the size GTK uses when it first shows the window; resize changes the current size
        // instead.
        gtk_window_set_default_size.invoke(null, peer, new Int(width), new Int(height));
    }

    public void setResizable(boolean resizable) {
        Function gtk_window_set_resizable = GtkLib.getFunction("gtk_window_set_resizable");
        gtk_window_set_resizable.invoke(null, peer, new IntBool(resizable));
    }

    public void resize(int width, int height) {
        Function gtk_window_resize = GtkLib.getFunction("gtk_window_resize");
        gtk_window_resize.invoke(null, peer, new Int32(width), new Int32(height));
    }

    public void setTitle(String title) {
        Function gtk_window_set_title = GtkLib.getFunction("gtk_window_set_title");
        gtk_window_set_title.invoke(null, peer, new AnsiString(title));
    }

    public boolean propagateKeyEvent(GdkEventKey keyEvent) {
        // The key event is wrapped in a GdkEvent whose peer is handed to GTK; dispose in the
        // finally block releases it even if invoke throws, and the result is read only afterwards.
        GdkEvent<GdkEventKey> event = new GdkEvent<GdkEventKey>(keyEvent);
        IntBool result = new IntBool();
        try {
            // The result is TRUE when some widget in the window handled the key.
            gtk_window_propagate_key_event.invoke(result, peer, event.getPeer());
        } finally {
            event.dispose();
        }
        return result.getBooleanValue();
    }

    public void present() {
        Function gtk_window_present = GtkLib.getFunction("gtk_window_present");
        // Brings the window to the user, showing, raising or deiconifying it as needed; the
        // minimized flag is not updated by this.
        gtk_window_present.invoke(null, peer);
    }

    public void setCloseHandler(final WidgetHandler handler) {
        // The handler runs when the window's destroy signal fires and is given a Widget made from
        // the pointer GTK passes back, with peer supplied as both instance and user data.
        GCallbackOperation gHandler = new GCallbackOperation() {
            @Override
            public void operation(Pointer.Void data) {
                handler.onSignall(new Widget(data));
            }
        };
        Signal.connect(peer, "destroy", gHandler, peer);
    }
}
