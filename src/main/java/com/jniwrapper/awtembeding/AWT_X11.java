package com.jniwrapper.awtembeding;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;
import com.jniwrapper.jawt.JAWT;
import com.jniwrapper.jawt.JAWT_DrawingSurface;
import com.jniwrapper.xlib.XDisplay;
import com.jniwrapper.xlib.XID;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.Window;

import sun.awt.AWTAccessor;
import sun.awt.X11ComponentPeer;
import sun.awt.X11GraphicsDevice;

/**
 * Provide correct handlers for (AWT) container to embed native drawable artifact(s) into it. <br/>
 * For older JVMs will delegate work to com.jniwrapper.jawt. <br/>
 * For java 1.6 update 10 and later will delegate work to xembeding facilities of the JVM.
 * 
 */
public final class AWT_X11
{
    /**
     * Set once in the constructor and never changed afterwards.
     */
    private final Component awtContainer;
    private XDisplay display;
    private XID window;

    /**
     * If this method return false then new JVM feature to work with XEmbeding protucol can not be used.
     * If so then com.jniwrapper.jawt library-stack should be used.
     * Or we're failed to determine otherwise.
     * 
     * @return true if we're completely sure.
     */
    private static boolean isNewJava()
    {
        String specVersion = System.getProperty("java.specification.version");
        // "1.6" parses to 1.6f. A value that is not a decimal number throws NumberFormatException
        // out of this method.
        if (Float.valueOf(specVersion) < 1.6f) {
            return false;
        }
        // Every release after 1.6 has the XEmbed support.
        if (Float.valueOf(specVersion) > 1.6f) {
            return true;
        }
        String fullVersion = System.getProperty("java.version");
        // "1.6.0_10" splits to ["1.6.0", "10"]. A 1.6 version with no '_' gives one element, so the
        // jawt path is chosen.
        String[] fullVersionSplit = fullVersion.split("_");
        if (fullVersionSplit.length < 2) {
            return false;
        }
        // The update part must parse as a number. A suffix such as "10-ea" throws
        // NumberFormatException.
        if (Float.valueOf(fullVersionSplit[1]) < 10.0f) {
            return false;
        }
        return true;
    }

    /**
     * In case of new (<b>AND ONLY NEW</b>) signal to JVM to use XEmbeding procol.
     */
    public static final void initializeXEmbedProtocol()
    {
        if (isNewJava()) {
            // Older JVMs never get this property set.
            System.setProperty("sun.awt.xembedserver", "true");
        }
    }

    private AWT_X11(Component awtContainer)
    {
        this.awtContainer = awtContainer;
        // Both handlers fill display and window. After construction they are read only through the
        // getters.
        if (!isNewJava()) {
            handleFromOldJava();
        } else {
            handleFromNewJava();
        }
    }

    public AWT_X11(Canvas canvas)
    {
        this((Component)canvas);
    }

    public AWT_X11(Window frame)
    {
        this((Component)frame);
    }

    public XDisplay getAWTDisplay()
    {
        return display;
    }

    public XID getHandle()
    {
        return window;
    }

    /**
     * take AWT handle for JVM that brought the XEmbeding procol.
     */
    private void handleFromNewJava()
    {
        // getPeer returns null until the component is displayable. On a toolkit whose peer is not
        // an X11ComponentPeer, the cast throws ClassCastException.
        X11ComponentPeer peer = (X11ComponentPeer)AWTAccessor.getComponentAccessor().getPeer(awtContainer);
        if (null == peer) {
            throw new IllegalArgumentException("The canvas must be added into container and arady visible");
        }
        GraphicsConfiguration conf = peer.getGraphicsConfiguration();
        X11GraphicsDevice device = (X11GraphicsDevice)conf.getDevice();
        display = new XDisplay(new Pointer.Void(device.getDisplay()));
        window = new XID(peer.getContentWindow());
    }

    /**
     * Obtains AWT handle for com.jniwrapper.jawt framework
     */
    private void handleFromOldJava()
    {
        // The AWT lock is held while the surface info is read. The finally block releases it even
        // when a call throws.
        JAWT.lockAWT();
        try {
            JAWT_DrawingSurface surface = JAWT.getDrawingSurface(awtContainer);
            DrawingSurfaceInfoStruct surfaceInfo = new DrawingSurfaceInfoStruct();
            Pointer pSurfaceInfo = new Pointer(surfaceInfo);
            surface.getDrawingSurfaceInfo(pSurfaceInfo);
            // Both values are read before freeDrawingSurfaceInfo releases the info.
            window = surfaceInfo.drawable;
            display = new XDisplay(surfaceInfo.display);
            surface.freeDrawingSurfaceInfo(pSurfaceInfo);
        } finally {
            JAWT.unlockAWT();
        }
    }

    /**
     * com.jniwrapper.jawt internals. <br/>
     * Native layout of the X11 drawing surface info.
     */
    private final class DrawingSurfaceInfoStruct extends Structure
    {
        final XID drawable;
        final Pointer.Void display;
        final UInt32 visualId;
        final XID colormap;
        final Int32 depth;
        DrawingSurfaceInfoStruct()
        {
            // The argument order here is the native field order: drawable, display, visualId,
            // colormap, depth. Reordering it misreads every field.
            init(new Parameter[] { drawable = new XID(), display = new Pointer.Void(), visualId = new UInt32(), colormap = new XID(), depth = new Int32() });
        }
    }
}
