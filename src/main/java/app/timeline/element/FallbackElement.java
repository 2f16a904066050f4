package app.timeline.element;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.layout.OrientedRect;
import com.qihoo.qmeengine.core.engine;

/**
 * Element without preview, frames or layout, used for audio beans.
 */
public class FallbackElement extends AudioElement {
    public FallbackElement(engine eng, Object data) {
        super(eng, data);
    }

    @Override
    public Bitmap getPreview() {
        return null;
    }

    @Override
    public Bitmap getFrame(int frame) {
        return null;
    }

    @Override
    public OrientedRect position() {
        return null;
    }

    /**
     * Returns a fresh zero offset instead of null, so callers can read both entries without a
     * check.
     */
    @Override
    public int[] getOffset() {
        return new int[]{0, 0};
    }

    @Override
    public Rect getBounds() {
        return null;
    }

    /**
     * Final, so no subclass can make an audio bean selectable.
     */
    @Override
    public final boolean isSelected() {
        return false;
    }

    /** An audio bean has no frames to prepare, so it never reports a ready picture. */
    @Override
    public boolean isReady() {
        return false;
    }
}
