/*
 * Finds a native shared library by name and wraps it in a Library. A static block picks a
 * colon-separated list of system library directories based on the JVM's bitness. The constructor
 * registers that list with the DefaultLibraryLoader, then uses the name as a path, or else scans
 * the directories for a versioned ".so" match. loadLibrary opens the resolved file by canonical
 * path.
 */
package com.jniwrapper.linux.utils;

import com.jniwrapper.DefaultLibraryLoader;
import com.jniwrapper.Library;
import com.jniwrapper.util.Logger;

import java.io.File;
import java.io.IOException;

/*
This class is implemented to load the library in the Ubuntu like OS for java 32 bit and 64 bit
*/
public class LinuxLibraryLoader {
    private static final Logger LOG = Logger.getInstance(LinuxLibraryLoader.class);
    private static String defaultLibrariesLocations;
    private File libraryFile;

    static {
    	String executionDataModel = System.getProperty("sun.arch.data.model");
    	// The property reports "32" or "64" for the running JVM's data model.
    	if(executionDataModel.equals("32")) {
    		// A /lib32 directory marks a multilib layout holding 32-bit libraries.
    		if(new File("/lib32").exists()){
    			defaultLibrariesLocations = "/lib32:/usr/lib32:/usr/local/lib32";
	    	}else {
	            defaultLibrariesLocations = "/lib:/usr/lib:/usr/local/lib:/usr/lib/i386-linux-gnu";
	        }
    	}else if(executionDataModel.equals("64")){
    		defaultLibrariesLocations = "/lib64:/usr/lib64:/usr/local/lib64:/usr/lib/x86_64-linux-gnu:/usr/lib/aarch64-linux-gnu";
    	}
    }

    public LinuxLibraryLoader(String libraryName) {
        DefaultLibraryLoader.getInstance().addPath(defaultLibrariesLocations);
        libraryFile = new File(libraryName);
        if (!libraryFile.exists()) {
            search:
            for (String dirName : defaultLibrariesLocations.split(File.pathSeparator)) {
                File dir = new File(dirName);
                String[] allFiles = dir.list();
                // list() returns null for a missing or unreadable directory, so it is skipped.
                if (null == allFiles) {
                    continue;
                }

                if (dir.exists()) {
                    for (String fileName : allFiles) {
                        // The name, a dot, and ".so" anywhere, so "foo" matches "foo.so.1" but not
                        // "foobar.so.1". The first match, in the order of the directories, is taken.
                        if (fileName.startsWith(libraryName + ".") && fileName.contains(".so")) {
                            libraryFile = new File(dirName, fileName);
                            break search;
                        }
                    }
                }
            }
            // With no match, libraryFile is still the bare name given.
            if (!libraryFile.exists()) {
                LOG.debug("Library " + libraryFile.getName() + " not found at any known locations !");
            }
        }
    }

    public Library loadLibrary() {
        try {
            // Callers must handle null when the library was not found.
            if (!libraryFile.exists()) {
                return null;
            }
            LOG.debug("Library found in path: " + libraryFile.getCanonicalPath());
            return new Library(libraryFile.getCanonicalPath());
        } catch (IOException e) {
            // The IOException from getCanonicalPath is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    public File getLibraryFile() {
        return libraryFile;
    }
}
