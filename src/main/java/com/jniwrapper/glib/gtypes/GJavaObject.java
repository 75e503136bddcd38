package com.jniwrapper.glib.gtypes;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;
import com.jniwrapper.glib.GLib;

/**
 * The GObject subtype named GJavaObject, on which this library registers its signals.
 */
public final class GJavaObject
{
    private static GType type = null;

    /**
     * Native layout of GLib's GTypeQuery.
     */
    private static class GTypeQuery extends Structure
    {
        final UInt32 classSize = new UInt32();
        final UInt32 instanceSize = new UInt32();

        GTypeQuery()
        {
            init(new Parameter[] { new GType(), new Pointer.Void(), classSize, instanceSize });
        }
    }

    private GJavaObject()
    {
    }

    /**
     * Registers the type with GLib on the first call, with GObject's class and instance sizes.
     */
    public static synchronized GType getType()
    {
        if (null == type) {
            GTypeQuery query = new GTypeQuery();
            GLib.getFunction("g_type_query").invoke(null, GType.G_TYPE_OBJECT, new Pointer(query));
            GType registered = new GType();
            Pointer.Void NULL = new Pointer.Void(0);
            GLib.getFunction("g_type_register_static_simple").invoke(registered, new Parameter[] { GType.G_TYPE_OBJECT,
                    new AnsiString("GJavaObject"), query.classSize, NULL, query.instanceSize, NULL, new UInt32(0) });
            type = registered;
        }
        return type;
    }
}
