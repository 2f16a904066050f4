package app.editor.tool;

import app.timeline.element.Element2;

import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.Promise;

import java.util.List;

class TrackAddTask
        extends Callback2<Integer> {

    final TimelineTool timeline;
    final Element2 track;

    TrackAddTask(TimelineTool timeline, Element2 track) {
        this.timeline = timeline;
        this.track = track;
    }

    @Override
    public void run(Integer resp) {
        // A track not yet in its type list is appended. With no list, or a track already in it,
        // the whole timeline is rebuilt. The promise completes either way.
        List list = timeline.listByType(track.getClass());
        if (list != null && list.indexOf(track) == -1) {
            list.add(track);
        } else {
            timeline.rebuildTimeline();
        }
        Promise.current().complete(null);
    }

}
