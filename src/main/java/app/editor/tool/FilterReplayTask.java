/*
 * Background step that finishRequest schedules when it is called on the UI thread; it passes the
 * request to applyRequest.
 */
package app.editor.tool;

import com.qihoo.qmev3.deferred.Callback2;

class FilterReplayTask
    extends Callback2<FilterTool.FilterRequest> {

    final FilterTool tool;

    FilterReplayTask(FilterTool tool) {
        this.tool = tool;
    }

    @Override
    public void run(FilterTool.FilterRequest request) {
        tool.applyRequest(request);
    }
}
