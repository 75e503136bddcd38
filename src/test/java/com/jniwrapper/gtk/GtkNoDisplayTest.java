package com.jniwrapper.gtk;

import org.junit.Test;

/**
 * Runs in a JVM of its own, where GTK has not started yet.
 */
public class GtkNoDisplayTest {

    @Test(expected = IllegalStateException.class)
    public void initializeWithNoXServerThrows() {
        GTK.getInstance().initialize(new String[]{"gtk-test", "--display=:65000"});
    }
}
