/*
 * Tests the GTK wrappers under a real display, after GTK is initialized once for the class. The
 * helpers create widgets through GTK constructor functions, call void or boolean GTK functions,
 * and show a child inside a new toplevel. runUntil pumps GTK's event queue until a condition holds
 * or five seconds pass. Tests that depend on the X server, such as mapping, realizing, focus and
 * expose, wait through runUntil. State that GTK records at once is checked directly after the
 * setter.
 */
package com.jniwrapper.gtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int32;
import com.jniwrapper.IntBool;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.gdk.event.GdkEventKey;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;

public class GtkTest {

    @BeforeClass
    public static void startGtk() {
        // --class sets the program class that the first test reads back.
        GTK.getInstance().initialize(new String[]{"gtk-test", "--class=GtkTestClass"});
    }

    /**
     * Runs a GTK constructor function that takes no arguments and wraps the widget it returns.
     */
    static Widget newWidget(String constructor) {
        Pointer.Void peer = new Pointer.Void();
        GtkLib.getFunction(constructor).invoke(peer);
        return new Widget(peer);
    }

    static void call(String function, Parameter... arguments) {
        GtkLib.getFunction(function).invoke(null, arguments);
    }

    static boolean isTrue(String function, Widget widget) {
        IntBool result = new IntBool();
        GtkLib.getFunction(function).invoke(result, widget.getPeer());
        return result.getBooleanValue();
    }

    /**
     * Runs GTK's pending events until the condition holds, for five seconds at most.
     */
    static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // A deadline five seconds from now.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            IntBool pending = new IntBool(true);
            // Drains every pending event before checking the condition again.
            while (pending.getBooleanValue()) {
                GTK.getInstance().runOneMessageLoopIteration();
                GtkLib.getFunction("gtk_events_pending").invoke(pending);
            }
            // Gives the X server time to answer before the next round.
            Thread.sleep(10);
        }
        // Fails the test when the deadline passed without the condition holding.
        assertTrue(condition.getAsBoolean());
    }

    static Window shownWindowWith(Widget child) {
        Window window = new Window("child", Window.WindowType.GTK_WINDOW_TOPLEVEL);
        call("gtk_container_add", window.getPeer(), child.getPeer());
        // show_all also shows the child, which a plain show would leave hidden.
        call("gtk_widget_show_all", window.getPeer());
        return window;
    }

    @Test
    public void initializeHandsItsArgumentsToGtkAndMainRunsUntilQuit() {
        AnsiString programClass = new AnsiString();
        GtkLib.getFunction("gdk_get_program_class").invoke(programClass);
        assertEquals("GtkTestClass", programClass.getValue());
        // A second initialization, with no arguments, must not throw.
        GTK.getInstance().initialize();

        final List<String> ran = new ArrayList<String>();
        // The idle task quits the loop, so main() returns after exactly one run.
        GTK.getInstance().setIDLE(new Runnable() {
            public void run() {
                ran.add("idle");
                GTK.getInstance().quitMain();
            }
        });
        GTK.getInstance().main();
        assertEquals(List.of("idle"), ran);
        // One more iteration after main() has returned must not run the idle task again.
        GTK.getInstance().runOneMessageLoopIteration();
        assertEquals(List.of("idle"), ran);
    }

    @Test
    public void windowOfEachTypeHasItsTitle() {
        Window toplevel = new Window("first", Window.WindowType.GTK_WINDOW_TOPLEVEL);
        assertEquals("first", toplevel.getTitle());
        toplevel.setTitle("second");
        assertEquals("second", toplevel.getTitle());
        Window popup = new Window("popup", Window.WindowType.GTK_WINDOW_POPUP);
        assertEquals("popup", popup.getTitle());
        Int32 type = new Int32();
        GtkLib.getFunction("gtk_window_get_window_type").invoke(type, popup.getPeer());
        // 1 is GTK_WINDOW_POPUP in GtkWindowType.
        assertEquals(1, type.getValue());
    }

    @Test
    public void geometryIsSetAndRead() {
        Window window = new Window("geometry", Window.WindowType.GTK_WINDOW_TOPLEVEL);
        // Position and size are set and read on a window that is never shown.
        window.move(10, 20);
        assertEquals(new Point(10, 20), window.getPosition());
        window.move(new Point(30, 40));
        assertEquals(new Point(30, 40), window.getPosition());
        window.setPosition(50, 60);
        assertEquals(new Point(50, 60), window.getPosition());
        window.resize(210, 120);
        assertEquals(new Dimension(210, 120), window.getSize());
        // The preferred size is read back separately from the size set by resize.
        window.setPreferedSize(300, 150);
        assertEquals(new Dimension(300, 150), window.getPreferedSize());
        window.setClientArreaSize(7, 8);
        window.setClientArreaPos(3, 4);
        assertEquals(new Point(3, 4), window.getClientArreaPos());
        assertEquals(new Dimension(7, 8), window.getClientArreaSize());
    }

    @Test
    public void statesAreSetAndRead() throws InterruptedException {
        Window window = new Window("states", Window.WindowType.GTK_WINDOW_TOPLEVEL);
        // The window is not shown yet, so these getters report the requested states.
        window.setMaximized(true);
        window.setMinimized(true);
        window.setFullScreenMode(true);
        window.setAbove(true);
        window.setBelow(true);
        assertTrue(window.isMaximized() && window.isMinimized() && window.isOnFullScreenMode() && window.isAbove() && window.isBellow());
        window.setMaximized(false);
        window.setMinimized(false);
        window.setFullScreenMode(false);
        window.setAbove(false);
        window.setBelow(false);
        assertFalse(window.isMaximized() || window.isMinimized() || window.isOnFullScreenMode() || window.isAbove() || window.isBellow());

        // Each flag is set to the opposite of its usual value and then set back, so both
        // directions are read.
        window.setDecorated(false);
        window.setModal(true);
        window.setResizable(false);
        window.setCloseButtonEnabled(false);
        assertFalse(window.isDecorated() || window.isResizable() || window.isCloseButtonEnabled());
        assertTrue(window.isModal());
        window.setDecorated(true);
        window.setModal(false);
        window.setResizable(true);
        window.setCloseButtonEnabled(true);
        assertTrue(window.isDecorated() && window.isResizable() && window.isCloseButtonEnabled());
        assertFalse(window.isModal());

        Window child = new Window("child", Window.WindowType.GTK_WINDOW_TOPLEVEL);
        child.setDestroyWithParent(true);
        assertTrue(isTrue("gtk_window_get_destroy_with_parent", child));

        // A window is not visible until present shows it.
        assertFalse(isTrue("gtk_widget_get_visible", window));
        window.present();
        assertTrue(isTrue("gtk_widget_get_visible", window));
        // Mapping happens only after the X server responds, so the test pumps events until it
        // does.
        runUntil(() -> isTrue("gtk_widget_get_mapped", window));
        // A shown window is given the focus when it is presented again.
        window.present();
        // Activation and toplevel focus also arrive as events, so the test waits for them too.
        runUntil(() -> window.isActive() && window.hasToplevelFocus());
    }

    @Test
    public void defaultFocusedAndMnemonicWidgetsAreActivated() throws InterruptedException {
        Widget box = newWidget("gtk_vbox_new");
        Widget button = newWidget("gtk_button_new");
        Widget entry = newWidget("gtk_entry_new");
        call("gtk_container_add", box.getPeer(), button.getPeer());
        call("gtk_container_add", box.getPeer(), entry.getPeer());
        // Lets the button become the window's default widget.
        call("gtk_widget_set_can_default", button.getPeer(), new IntBool(true));
        Window window = shownWindowWith(box);
        // The widgets must be mapped before focus and activation calls act on them.
        runUntil(() -> isTrue("gtk_widget_get_mapped", button));

        // With no focus widget, setFocus has nothing to focus and returns false.
        window.setFocusedWidget(null);
        assertNull(window.getFocusedWidget());
        assertFalse(window.setFocus());
        assertNull(window.getDefaultWidget());
        // With no default widget, activateDefault returns false.
        assertFalse(window.activateDefault());
        window.setDefaultWidget(button);
        assertEquals(button.getPeer().getValue(), window.getDefaultWidget().getPeer().getValue());
        assertTrue(window.activateDefault());

        window.setFocusedWidget(entry);
        assertEquals(entry.getPeer().getValue(), window.getFocusedWidget().getPeer().getValue());
        assertTrue(window.setFocus());

        int keyB = 'b';
        // GDK_MOD1_MASK, the modifier that the mnemonic test presses along with 'b'.
        int altMask = 1 << 3;
        window.addMnemonic(keyB, button);
        // The mnemonic exists, so activation succeeds.
        assertTrue(window.mnemonicActivate(keyB, altMask));
        window.removeMnemonic(keyB, button);
        // After removeMnemonic, the same key and mask activate nothing.
        assertFalse(window.mnemonicActivate(keyB, altMask));
    }

    @Test
    public void closeHandlerIsCalledWhenTheWindowIsDestroyed() {
        Window window = new Window("close", Window.WindowType.GTK_WINDOW_TOPLEVEL);
        final List<Long> closed = new ArrayList<Long>();
        window.setCloseHandler(new WidgetHandler() {
            public void onSignall(Widget widget) {
                closed.add(widget.getPeer().getValue());
            }
        });
        // Connecting the handler does not call it.
        assertEquals(List.of(), closed);
        call("gtk_widget_destroy", window.getPeer());
        // gtk_widget_destroy calls the handler at once, with the window itself as the widget, and
        // no loop iteration is needed.
        assertEquals(List.of(window.getPeer().getValue()), closed);
    }

    @Test
    public void keyEventGoesToTheFocusedWidget() throws InterruptedException {
        Widget entry = newWidget("gtk_entry_new");
        Window window = shownWindowWith(entry);
        // The entry must be realized so the window has a GdkWindow to put in the event.
        runUntil(() -> isTrue("gtk_widget_get_realized", entry));
        GdkEventKey key = new GdkEventKey();
        key.type.setValue(8);
        // The event's window field is filled with the toplevel's GdkWindow.
        GtkLib.getFunction("gtk_widget_get_window").invoke(key.window, window.getPeer());
        key.keyval.setValue('q');

        window.setFocusedWidget(null);
        // With no focused widget, nothing handles the event, so propagation returns false.
        assertFalse(window.propagateKeyEvent(key));
        window.setFocusedWidget(entry);
        assertTrue(window.propagateKeyEvent(key));
        AnsiString text = new AnsiString();
        GtkLib.getFunction("gtk_entry_get_text").invoke(text, entry.getPeer());
        // The focused entry handled the key press, so its text is now the typed letter.
        assertEquals("q", text.getValue());
    }

    @Test
    public void drawingAreaHandlersAreCalledOnShowAndOnExpose() throws InterruptedException {
        final List<String> calls = new ArrayList<String>();
        DrawingArea repainted = new DrawingArea();
        repainted.setRepaintHandler(new WidgetHandler() {
            public void onSignall(Widget widget) {
                // Records whether the handler got the area it was connected to.
                calls.add("repaint " + (widget.getPeer().getValue() == repainted.getPeer().getValue()));
            }
        });
        DrawingArea shown = new DrawingArea();
        shown.setShowHandler(new WidgetHandler() {
            public void onSignall(Widget widget) {
                calls.add("show " + (widget.getPeer().getValue() == shown.getPeer().getValue()));
            }
        });
        shownWindowWith(repainted);
        shownWindowWith(shown);
        // Showing calls the show handler during show_all, but a repaint needs an expose event from
        // the loop, so only "show true" is recorded at this point.
        assertEquals(List.of("show true"), calls);
        runUntil(() -> calls.contains("repaint true"));
        // Pumping the loop for the repaint does not call the show handler a second time.
        assertEquals(1, Collections.frequency(calls, "show true"));
    }
}
