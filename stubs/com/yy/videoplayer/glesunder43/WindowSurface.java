// Stand-in for the video player's window surface (com.yy.videoplayer.glesunder43.WindowSurface): an
// EGL window surface on an Android Surface.
package com.yy.videoplayer.glesunder43;

import android.view.Surface;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLSurface;

public class WindowSurface {

    private final EglCore eglCore;
    private final Surface surface;
    private final boolean releaseSurface;
    private EGLSurface eglSurface;

    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        this.eglCore = eglCore;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        eglSurface = eglCore.egl.eglCreateWindowSurface(eglCore.display, eglCore.config, surface, null);
        if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
            throw new RuntimeException("unable to create window surface");
        }
    }

    public void release() {
        if (eglSurface != null) {
            eglCore.releaseSurface(eglSurface);
            eglSurface = null;
        }
        if (releaseSurface) {
            surface.release();
        }
    }
}
