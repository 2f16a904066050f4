/*
 * Takes the next queued filter request on the UI schedule and passes it to finishRequest.
 */
package app.editor.tool;

import com.qihoo.qmev3.deferred.Callback2;

class FilterDispatchTask
        extends Callback2<Void> {

    final FilterTool tool;

    FilterDispatchTask(FilterTool tool) {
        this.tool = tool;
    }

    @Override
    public void run(Void value) {
        tool.finishRequest(tool.pollRequest());
    }
}
