package host.shadows;

import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the device's EGLExt: the presentation time set on a surface is kept for the frames
 * swapped onto it (ShadowSurfaceEGL14).
 */
@Implements(EGLExt.class)
public class ShadowEGLExt {

    @Implementation
    protected static boolean eglPresentationTimeANDROID(EGLDisplay display, EGLSurface surface, long time) {
        ShadowSurfaceEGL14.PRESENTATION_NS.put(surface, time);
        return true;
    }
}
