/*
 * Hides the progress dialog shown by BatchCreateTask; BatchFinishTask posts it with a delay of 0
 * or 2000 ms.
 */
package com.media.editor.xunfei.record;

import com.media.editor.helper.ProgressDialogHelper;

class DismissLoadingTask implements Runnable {
    final BatchFinishTask parent;

    DismissLoadingTask(BatchFinishTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
    }
}
