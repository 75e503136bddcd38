package com.jniwrapper.gdk;

import com.jniwrapper.gtk.GtkLib;

/**
 * Sets up GDK's thread support once, when the single instance is created.
 */
public final class GdkMultithreading {
    private static GdkMultithreading instance = null;

    public static synchronized GdkMultithreading getInstance() {
        if (null == instance) {
            instance = new GdkMultithreading();
        }
        return instance;
    }

    private GdkMultithreading() {
        GtkLib.getFunction("gdk_threads_init").invoke(null);
    }
}
