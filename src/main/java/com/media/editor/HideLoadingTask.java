/*
 * Runnable that, when run, hides the shared progress dialog through
 * ProgressDialogHelper.hideDialogInChildThread.
 */
package com.media.editor;

import com.media.editor.helper.ProgressDialogHelper;

class HideLoadingTask implements Runnable {
    final MainActivity activity;

    HideLoadingTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
    }
}
