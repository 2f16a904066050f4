/*
 * Presents one engine track as a MediaItem that has no preview, frames, position or bounds.
 */
package app.timeline.element;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.layout.OrientedRect;

import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.track;

public class TrackItem extends MediaItem {

    public TrackItem(engine engine, track object) {
        super(engine, object);
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public Bitmap getPreview() {
        return null;
    }

    @Override
    public Bitmap getFrame(int position) {
        return null;
    }

    @Override
    public int[] getOffset() {
        // Both offsets equal length(), so isActive is true for any non-negative length, and
        // countVisible(true) triples it: a length of 10 gives 30.
        return new int[]{length(), length()};
    }

    @Override
    public OrientedRect position() {
        return null;
    }

    @Override
    public Rect getBounds() {
        return null;
    }
}
