/*
 * Removes an item from the timeline's list for its runtime class. If there is no such list, or the
 * item is not in it, the whole timeline is rebuilt instead; the current promise completes either
 * way.
 */
package app.editor.tool;

import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.Promise;

import java.util.List;

class TrackRemoveTask
        extends Callback2<Integer> {

    final TimelineTool timeline;
    final Object item;

    TrackRemoveTask(TimelineTool timeline, Object item) {
        this.timeline = timeline;
        this.item = item;
    }

    @Override
    public void run(Integer resp) {
        List list = timeline.listByType(item.getClass());
        final int index;
        if (list != null &&
                (index = list.indexOf(item)) != -1) {
            list.remove(index);
        } else {
            timeline.rebuildTimeline();
        }
        Promise.current().complete(null);
    }

}
