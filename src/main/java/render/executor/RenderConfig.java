package render.executor;

import android.content.Context;
import android.opengl.EGLContext;

/**
 * Where a render thread draws: a Surface or SurfaceTexture of width x height (or, without one, an
 * off-screen surface of that size), and the context to share textures with.
 */
public class RenderConfig {
    private final Context context;
    private final Object surface;
    private final int width;
    private final int height;
    private EGLContext sharedContext;

    public RenderConfig(Context context, Object surface, int width, int height) {
        this.context = context;
        this.surface = surface;
        this.width = width;
        this.height = height;
    }

    public void setEglContext(EGLContext shared) {
        this.sharedContext = shared;
    }

    public EGLContext getEglContext() {
        return sharedContext;
    }

    public Context getContext() {
        return context;
    }

    public Object getSurface() {
        return surface;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Frames are drawn for an encoder (a recordable config is asked for). */
    public boolean isRecordable() {
        return false;
    }
}
