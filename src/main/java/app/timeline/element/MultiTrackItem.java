/*
 * Presents an engine multitrack as a group item. The constructor accepts only a multitrack, so
 * findByClass returns it. count and get read its children, and get wraps each child in a new
 * TrackItem on every call.
 */
package app.timeline.element;

import com.qihoo.qmeengine.core.element;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.multitrack;
import com.qihoo.qmeengine.core.track;

public class MultiTrackItem extends MediaItem {

    public MultiTrackItem(engine engine, multitrack object) {
        super(engine, object);
    }

    public boolean hasNoTracks() {
        return findByClass(multitrack.class).empty();
    }

    @Override
    public int count() {
        return findByClass(multitrack.class).count();
    }

    @Override
    public TrackItem get(int index) {
        element e = findByClass(multitrack.class).at(index);
        track trackElement = track.dyn_cast(e);
        return new TrackItem(getEngine(), trackElement);
    }
}
