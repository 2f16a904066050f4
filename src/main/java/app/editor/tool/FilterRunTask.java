/*
 * Background step chained after FilterNotifyTask when finishRequest runs off the UI thread; it
 * passes the request to applyRequest.
 */
package app.editor.tool;

import com.qihoo.qmev3.deferred.Callback2;

class FilterRunTask
        extends Callback2<FilterTool.FilterRequest> {

    final FilterTool tool;

    FilterRunTask(FilterTool tool) {
        this.tool = tool;
    }

    @Override
    public void run(FilterTool.FilterRequest request) {
        tool.applyRequest(request);
    }
}
