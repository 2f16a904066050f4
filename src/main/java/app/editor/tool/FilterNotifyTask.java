/*
 * UI step that finishRequest chains ahead of FilterRunTask when it is called off the UI thread; it
 * completes the current promise with the request.
 */
package app.editor.tool;

import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.Promise;

class FilterNotifyTask
        extends Callback2<FilterTool.FilterRequest> {

    final FilterTool tool;

    FilterNotifyTask(FilterTool tool) {
        this.tool = tool;
    }

    @Override
    public void run(FilterTool.FilterRequest request) {
        Promise.current().complete(request);
    }
}
