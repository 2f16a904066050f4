/*
 * Handles the cancel button of the confirmation dialog built in DownloadTaskListener: it clears
 * the helper's finished flag, reports dialogCancel when a callback is set, then dismisses the
 * dialog.
 */
package com.media.editor.helper;

import android.view.View;

class DownloadCancelListener implements View.OnClickListener {
    final DownloadTaskListener taskListener;

    DownloadCancelListener(DownloadTaskListener taskListener) {
        this.taskListener = taskListener;
    }

    @Override
    public void onClick(View view) {
        this.taskListener.helper.finished = false;
        if (this.taskListener.listener != null) {
            this.taskListener.listener.dialogCancel();
        }

        this.taskListener.helper.storage.dismiss();
    }
}
