package com.jniwrapper.gtk;

/**
 * Handles a signal of a widget.
 */
public interface WidgetHandler {

    void onSignall(Widget widget);
}
