/*
 * A render loop that draws to an encoder's input surface gets real-looking frames here.
 * eglCreateWindowSurface records each surface's window in WINDOWS, and ShadowEGLExt stores a
 * presentation time per surface. On eglSwapBuffers, the window is looked up in
 * ShadowSurfaceMediaCodec.INPUT_SURFACES. When that yields an encoder, one frame is queued with
 * the stored time before the base swap runs.
 */
package host.shadows;

import android.media.MediaCodec;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEGL14;

/**
 * Robolectric's EGL14 shadow plus what the device does with a window surface on an encoder's
 * input surface: each eglSwapBuffers hands the encoder one frame, stamped with the time set by
 * EGLExt.eglPresentationTimeANDROID (see ShadowEGLExt).
 */
@Implements(EGL14.class)
public class ShadowSurfaceEGL14 extends ShadowEGL14 {
    /**
     * Weak keys let entries go with their surfaces; synchronized because EGL calls may come from
     * any thread.
     */
    static final Map<EGLSurface, Object> WINDOWS = Collections.synchronizedMap(new WeakHashMap<>());
    static final Map<EGLSurface, Long> PRESENTATION_NS = Collections.synchronizedMap(new WeakHashMap<>());

    @Implementation
    protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window,
                                                       int[] attributes, int offset) {
        EGLSurface surface = ShadowEGL14.eglCreateWindowSurface(display, config, window, attributes, offset);
        // A null window is not recorded, so swaps on that surface queue nothing.
        if (window != null) {
            WINDOWS.put(surface, window);
        }
        return surface;
    }

    @Implementation
    protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        Object window = WINDOWS.get(surface);
        // A frame is queued only when the surface's window is an encoder's input surface.
        MediaCodec encoder = window == null ? null : ShadowSurfaceMediaCodec.INPUT_SURFACES.get(window);
        if (encoder != null) {
            Long ns = PRESENTATION_NS.get(surface);
            // Nanoseconds become microseconds: 33,366,666 ns gives 33,366 µs; with no time set the
            // frame is stamped 0.
            ShadowSurfaceMediaCodec.queueFrame(encoder, ns == null ? 0L : ns / 1000L, 0);
        }
        // Still delegates, so the base shadow's swap result and behaviour are kept.
        return ShadowEGL14.eglSwapBuffers(display, surface);
    }
}
