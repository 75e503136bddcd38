package com.jniwrapper.linux.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LinuxLibraryLoaderTest {

    @Test
    public void loadsASystemLibraryByNameAndGivesNullForAnUnknownName() {
        LinuxLibraryLoader loader = new LinuxLibraryLoader("libgtk-x11-2.0");
        assertTrue(loader.getLibraryFile().getName().startsWith("libgtk-x11-2.0.so"));
        assertNotNull(loader.loadLibrary().getFunction("gtk_init_check"));
        assertNull(new LinuxLibraryLoader("libno-such-library-here").loadLibrary());
    }
}
