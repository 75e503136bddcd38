package com.jniwrapper.glib;

import com.jniwrapper.Callback;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;

/**
 * The native signal handler that hands on to a GCallbackOperation. It is connected with
 * G_CONNECT_SWAPPED, so its first argument is the user data.
 */
public class GCallback<T extends Parameter> extends Callback
{
    private final GCallbackOperation operation;
    private final Pointer.Void data = new Pointer.Void();

    /**
     * @param result the handler's result, null for none
     */
    public GCallback(GCallbackOperation operation, T result)
    {
        this.operation = operation;
        init(new Parameter[] { data }, result);
    }

    @Override
    public void callback()
    {
        // A copy, since data is overwritten by the next call.
        operation.operation(new Pointer.Void(data.getValue()));
    }
}
