/*
 * Loads the GLib shared libraries once and resolves native functions by name across them, caching
 * each Function it finds. getFunction creates the single instance lazily under a lock on the
 * class, then checks the cache before searching the libraries. The constructor prefers
 * libglibmm-2; if that loader returns null it loads libglib-2.0 together with libgobject-2.0,
 * libgmodule-2.0 and libgthread-2.0.
 */
package com.jniwrapper.glib;

import com.jniwrapper.Function;
import com.jniwrapper.Library;
import com.jniwrapper.NoSuchFunctionException;
import com.jniwrapper.PlatformContext;
import com.jniwrapper.linux.utils.LinuxLibraryLoader;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

public class GLib
{
    private static GLib instance = null;
    /**
     * A HashSet, so the order in which libraries are searched is not fixed.
     */
    private final Set<Library> sharedLibs = new HashSet<Library>();
    /**
     * A synchronized TreeMap keyed by function name.
     */
    private final Map<String, Function> cache;
    private GLib()
    {
        Library glib = new LinuxLibraryLoader("libglibmm-2").loadLibrary();
        if(glib == null){
            glib = new LinuxLibraryLoader("libglib-2.0").loadLibrary();
            sharedLibs.add(glib);
            sharedLibs.add(new LinuxLibraryLoader("libgobject-2.0").loadLibrary());
            sharedLibs.add(new LinuxLibraryLoader("libgmodule-2.0").loadLibrary());
            sharedLibs.add(new LinuxLibraryLoader("libgthread-2.0").loadLibrary());
            // A library that failed to load is left out of the search.
            sharedLibs.remove(null);
        }
        else{
            sharedLibs.add(glib);
        }
        // On the fallback path only a missing libglib-2.0 fails construction; the other libraries
        // that fail to load are simply left out of the set.
        if (glib == null) {
            throw new RuntimeException("Library glib not found at any known locations.");
        }
        cache = Collections.synchronizedMap(new TreeMap<String, Function>());
    }

    /**
     * Returns null for a name not yet resolved.
     */
    public Function fromCache(String functionName)
    {
        return cache.get(functionName);
    }

    /**
     * The first library in iteration order that has the symbol wins. A failed lookup throws and
     * caches nothing, so a later call with the same name searches again.
     */
    private Function findFunction(String name)
    {
        Function result = null;
        for (Library lib : sharedLibs) {
            result = lib.getFunction(name);
            if (result != null) {
                break;
            }
        }
        if (result == null) {
            throw new NoSuchFunctionException("Function " + name + " not found in shared libraries.");
        }
        cache.put(name, result);
        return result;
    }

    public static Function getFunction(String name)
    {
        if (instance == null) {
            synchronized (GLib.class) {
                if (instance == null)
                    instance = new GLib();
            }
        }
        Function result = instance.fromCache(name);
        if (null == result) {
            // For example, the first getFunction("g_object_ref") creates the instance, misses the
            // cache and searches; a second call returns the cached Function.
            result = instance.findFunction(name);
        }
        return result;
    }

    private Library getGlibLibrary()
    {
        if (PlatformContext.isX32()) {
            File file = new File("/etc/lsb-release");
            if (file.isFile() && file.exists()) {
                Properties props = new Properties();
                try {
                    props.load(new FileInputStream(file));
                    String distribID = props.getProperty("DISTRIB_ID");
                    String distribRelease = props.getProperty("DISTRIB_RELEASE");
                    if (!distribID.toLowerCase().equals("ubuntu")) {
                        return null;
                    }
                    String[] numberVersion = distribRelease.split("\\.");
                    if (numberVersion.length >= 2 && numberVersion[1].startsWith("0")) {
                        numberVersion[1] = numberVersion[1].substring(1);
                    }
                    if (Integer.valueOf(numberVersion[0]) < 11 || Integer.valueOf(numberVersion[1]) < 4) {
                        return null;
                    }
                    return new LinuxLibraryLoader("libglibmm-2").loadLibrary();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }
}
