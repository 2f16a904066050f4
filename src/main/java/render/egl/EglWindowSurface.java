package render.egl;

import android.view.Surface;

/**
 * A window surface on a Surface (an encoder's input or a view's), drawn with eglCore's context.
 * Without an eglCore it makes its own, released with it. releaseSurface: release() also releases
 * the Surface.
 */
public class EglWindowSurface extends AudioEncoder {
    private Surface surface;
    private final boolean releaseSurface;
    private final boolean ownsCore;

    public EglWindowSurface(AudioSource eglCore, Surface surface, boolean releaseSurface) {
        super(eglCore != null ? eglCore : new AudioSource(null, AudioSource.FLAG_RECORDABLE));
        this.ownsCore = eglCore == null;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        createWindowSurface(surface);
    }

    public Surface getSurface() {
        return surface;
    }

    @Override
    public void release() {
        super.release();
        if (surface != null) {
            if (releaseSurface) {
                surface.release();
            }
            surface = null;
        }
        if (ownsCore) {
            eglCore.release();
        }
    }
}
