/*
 * Task that hides the ProgressDialogHelper singleton's dialog through its hideDialogInChildThread
 * method; run does nothing else.
 */
package com.media.editor.simpleEdit.split;

import com.media.editor.helper.ProgressDialogHelper;

class SplitPlayerResetTask implements Runnable {
    final SplitFrameFragment owner;

    SplitPlayerResetTask(SplitFrameFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
    }
}
