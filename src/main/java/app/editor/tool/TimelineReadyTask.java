/*
 * Resolves the dispatcher promise with null only if the timeline's player reports idle when this
 * runs; otherwise the dispatcher is left unresolved.
 */
package app.editor.tool;

import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.Promise;

class TimelineReadyTask extends Callback2<Integer> {
    final TimelineTool timeline;
    final Promise dispatcher;

    TimelineReadyTask(TimelineTool timeline, Promise dispatcher) {
        this.timeline = timeline;
        this.dispatcher = dispatcher;
    }

    @Override
    public void run(Integer result) {
        if (timeline.getPlayer().isIdle()) {
            dispatcher.resolve(null);
        }
    }
}
