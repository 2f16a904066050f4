/*
 * UI step that scheduleRequest uses off the UI thread. It renders the request stored at
 * construction and ignores the value it is resolved with.
 */
package app.editor.tool;

import com.qihoo.qmev3.deferred.Callback2;

class FilterStartTask
    extends Callback2<FilterTool.FilterRequest> {

    final FilterTool tool;
    final FilterTool.FilterRequest request;

    FilterStartTask(FilterTool tool, FilterTool.FilterRequest request) {
        this.tool = tool;
        this.request = request;
    }

    @Override
    public void run(FilterTool.FilterRequest value) {
        tool.renderRequest(request);
    }
}
