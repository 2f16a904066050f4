package render.egl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

/**
 * One EGL surface of an AudioSource (the project's name for an "EGL surface base"): a frame is
 * drawn between beginFrame (makes it current) and endFrame (shows it), at the time set by
 * setTimestamp / setPresentationTime (ns).
 */
public class AudioEncoder {
    protected AudioSource eglCore;
    protected EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private int width = -1;
    private int height = -1;

    public AudioEncoder(AudioSource eglCore) {
        this.eglCore = eglCore;
    }

    public void createWindowSurface(Object surface) {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }
        eglSurface = eglCore.createWindowSurface(surface);
    }

    public void createOffscreenSurface(int width, int height) {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }
        eglSurface = eglCore.createOffscreenSurface(width, height);
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width < 0 ? eglCore.querySurface(eglSurface, EGL14.EGL_WIDTH) : width;
    }

    public int getHeight() {
        return height < 0 ? eglCore.querySurface(eglSurface, EGL14.EGL_HEIGHT) : height;
    }

    public EGLSurface getEglSurface() {
        return eglSurface;
    }

    public AudioSource getEglCore() {
        return eglCore;
    }

    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }

    public boolean swapBuffers() {
        return eglCore.swapBuffers(eglSurface);
    }

    public void setPresentationTime(long nsecs) {
        eglCore.setPresentationTime(eglSurface, nsecs);
    }

    public void beginFrame() {
        makeCurrent();
    }

    public void setTimestamp(long nsecs) {
        setPresentationTime(nsecs);
    }

    public void endFrame() {
        swapBuffers();
    }

    public void releaseEglSurface() {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            eglCore.releaseSurface(eglSurface);
        }
        eglSurface = EGL14.EGL_NO_SURFACE;
        width = height = -1;
    }

    public void release() {
        releaseEglSurface();
    }
}
