/*
 * Sets up EGL on the default display. It initialises the display, picks an RGBA8888 ES2 config
 * that carries the recordable attribute, and creates a context and a window surface on the given
 * Surface with that config. Nothing is made current here, so the caller must call eglMakeCurrent
 * before drawing. release tears everything down and resets the handles to their EGL "no" values.
 */
package app.video.editor.core.render;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An OpenGL ES 2.0 context whose window surface is the given (encoder input) surface. The config
 * is recordable, so frames drawn here can go to a video encoder.
 */
public class EglSurfaceHelper {
    /**
     * Attribute id for the Android recordable extension, paired with 1 in the attribute list.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    public EGLDisplay eglDisplay;
    public EGLContext eglContext;
    public EGLSurface eglSurface;

    public EglSurfaceHelper(Surface surface) {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The major version lands at index 0 and the minor version at index 1.
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw new RuntimeException("eglInitialize failed");
        }
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        // Asks for at most one config that matches all the attributes.
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, count, 0)) {
            throw new RuntimeException("eglChooseConfig failed");
        }
        // Client version 2 matches the ES2 renderable bit in the config. No shared context is
        // used.
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], surface, new int[]{EGL14.EGL_NONE}, 0);
    }

    public void release() {
        // A second call skips the EGL calls, because the first call set the display to
        // EGL_NO_DISPLAY.
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            // Unbinds first so the surface and context are no longer current when they are
            // destroyed.
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            EGL14.eglDestroyContext(eglDisplay, eglContext);
            EGL14.eglTerminate(eglDisplay);
        }
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglSurface = EGL14.EGL_NO_SURFACE;
    }
}
