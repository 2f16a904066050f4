/*
 * Runs on handler2 after a query update arrives. It drops every queued callback and message on
 * handler2, runs the editor's pending task once and then clears it, and hides the progress dialog
 * only when auto play is on.
 */
package com.media.editor.uiInterface;

import com.media.editor.helper.ProgressDialogHelper;

class CleanupRunnable implements Runnable {
    final QueryUpdateCallback owner;

    CleanupRunnable(QueryUpdateCallback queryUpdateCallbackVar) {
        owner = queryUpdateCallbackVar;
    }

    @Override
    public void run() {
        owner.editor.handler2.removeCallbacksAndMessages(null);
        if (owner.editor.pendingTask != null) {
            owner.editor.pendingTask.run();
            owner.editor.setPendingTask(null);
        }
        if (owner.editor.autoPlay) {
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
        }
    }
}
