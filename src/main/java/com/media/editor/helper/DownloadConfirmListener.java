/*
 * Handles the continue button of that confirmation dialog: it clears the helper's finished flag
 * and dismisses the dialog, asks the helper to download the same url into the same path with the
 * flag argument false, then reports dialogSure when a callback is set.
 */
package com.media.editor.helper;

import android.view.View;

class DownloadConfirmListener implements View.OnClickListener {
    final DownloadTaskListener taskListener;

    DownloadConfirmListener(DownloadTaskListener taskListener) {
        this.taskListener = taskListener;
    }

    @Override
    public void onClick(View view) {
        this.taskListener.helper.finished = false;
        this.taskListener.helper.storage.dismiss();
        this.taskListener.helper.download(this.taskListener.activity, this.taskListener.url, this.taskListener.path, false, this.taskListener.listener);
        if (this.taskListener.listener != null) {
            this.taskListener.listener.dialogSure();
        }

    }
}
