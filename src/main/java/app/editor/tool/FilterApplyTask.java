/*
 * Runs when the player refresh started by renderRequest is done, handing its stored request back
 * to finishRequest for a second apply pass.
 */
package app.editor.tool;

import app.util.debug.ThreadGuard;

import com.qihoo.qmev3.deferred.Callback2;

class FilterApplyTask
    extends Callback2<Integer> {

    final FilterTool tool;
    final FilterTool.FilterRequest request;

    FilterApplyTask(FilterTool tool, FilterTool.FilterRequest request) {
        this.tool = tool;
        this.request = request;
    }

    @Override
    public void run(Integer value) {
        ThreadGuard.checkThread();
        tool.finishRequest(request);
    }
}
