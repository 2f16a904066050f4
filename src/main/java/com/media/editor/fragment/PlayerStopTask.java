/*
 * First of two handler steps: it clears queued handler work and the editor context's pending task,
 * then posts FileListApplyTask after 100 ms.
 */
package com.media.editor.fragment;

import com.media.editor.uiInterface.editor_context;

class PlayerStopTask implements Runnable {
    final EditFragment owner;

    PlayerStopTask(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Clearing comes before the post, so FileListApplyTask is not removed by it. That task
        // clears the handler again when it runs.
        owner.handler.removeCallbacksAndMessages(null);
        editor_context.getInstance().setPendingTask((Runnable) null);
        owner.handler.postDelayed(new FileListApplyTask(this), 100);
    }
}
