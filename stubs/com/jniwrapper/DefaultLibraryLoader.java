package com.jniwrapper;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the native-call library, handing its calls on to JNA. The folders searched for a
 * library given by file name.
 */
public class DefaultLibraryLoader {
    private static final DefaultLibraryLoader instance = new DefaultLibraryLoader();
    private final Set<String> paths = new LinkedHashSet<String>();

    public static DefaultLibraryLoader getInstance() {
        return instance;
    }

    /**
     * Adds the folders of a ':'-separated list.
     */
    public synchronized void addPath(String path) {
        paths.addAll(Arrays.asList(path.split(File.pathSeparator)));
    }

    /**
     * The file in the first folder that holds it; otherwise the name as it is, for JNA to find.
     */
    synchronized String find(String name) {
        for (String dir : paths) {
            File file = new File(dir, name);
            if (file.isFile()) {
                return file.getPath();
            }
        }
        return name;
    }
}
