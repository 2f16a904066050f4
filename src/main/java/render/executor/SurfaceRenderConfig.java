package render.executor;

import android.view.Surface;

/**
 * Drawing into an encoder's input surface. muxerDriven: the writer itself ends each frame
 * (FrameCallback.setup/endFrame), the executor still shows what was drawn.
 */
public class SurfaceRenderConfig extends RenderConfig {
    private final boolean muxerDriven;

    public SurfaceRenderConfig(Surface surface, boolean muxerDriven, int width, int height) {
        super(null, surface, width, height);
        this.muxerDriven = muxerDriven;
    }

    public boolean isMuxerDriven() {
        return muxerDriven;
    }

    @Override
    public boolean isRecordable() {
        return true;
    }
}
