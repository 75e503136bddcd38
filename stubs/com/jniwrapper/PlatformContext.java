package com.jniwrapper;

import com.sun.jna.Native;

/**
 * Stand-in for the native-call library, handing its calls on to JNA. Facts about the running JVM.
 */
public final class PlatformContext {

    public static boolean isX32() {
        return 4 == Native.POINTER_SIZE;
    }
}
