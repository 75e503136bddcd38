/*
 * Checks that LinuxLibraryLoader resolves a library's base name to its shared-object file, loads
 * it so a known function can be found, and gives null from loadLibrary when no library of that
 * name exists.
 */
package com.jniwrapper.linux.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LinuxLibraryLoaderTest {

    @Test
    public void loadsASystemLibraryByNameAndGivesNullForAnUnknownName() {
        LinuxLibraryLoader loader = new LinuxLibraryLoader("libgtk-x11-2.0");
        // The file name only has to start with the base name plus ".so", since a version suffix
        // may follow.
        assertTrue(loader.getLibraryFile().getName().startsWith("libgtk-x11-2.0.so"));
        assertNotNull(loader.loadLibrary().getFunction("gtk_init_check"));
        // libcairo-gobject.so.2 stands beside libcairo.so.2 and starts with the same name.
        assertTrue(new LinuxLibraryLoader("libcairo").getLibraryFile().getName().startsWith("libcairo.so"));
        assertNull(new LinuxLibraryLoader("libno-such-library-here").loadLibrary());
    }
}
