package com.jniwrapper.glib;

import com.jniwrapper.Pointer;

/**
 * The work of a signal handler connected through Signal.connect.
 */
public interface GCallbackOperation
{
    /**
     * @param data the user data given when the handler was connected
     */
    void operation(Pointer.Void data);
}
