package com.jniwrapper.jawt;

import com.sun.jna.Pointer;

/**
 * Stand-in for the native-call library's JAWT binding, handing its calls on to JNA: a component's
 * drawing surface, whose functions stand in its JAWT_DrawingSurface structure after the JNIEnv and
 * the target.
 */
public class JAWT_DrawingSurface {
    private static final int JAWT_LOCK_ERROR = 1;
    private final Pointer surface;
    private Pointer info;

    JAWT_DrawingSurface(Pointer surface) {
        this.surface = surface;
    }

    /**
     * Locks the surface and fills the structure that platformInfo refers to with the platform
     * information of the surface.
     */
    public void getDrawingSurfaceInfo(com.jniwrapper.Pointer platformInfo) {
        int lock = (Integer) JAWT.call(surface, 2, int.class, surface);
        if (0 != (lock & JAWT_LOCK_ERROR)) {
            throw new IllegalStateException("The drawing surface can't be locked");
        }
        info = (Pointer) JAWT.call(surface, 3, Pointer.class, surface);
        new com.jniwrapper.Pointer.Void(Pointer.nativeValue(info.getPointer(0))).castTo(platformInfo);
    }

    /**
     * Frees the information, unlocks the surface and frees it.
     */
    public void freeDrawingSurfaceInfo(com.jniwrapper.Pointer platformInfo) {
        JAWT.call(surface, 4, void.class, info);
        JAWT.call(surface, 5, void.class, surface);
        JAWT.freeDrawingSurface(surface);
    }
}
