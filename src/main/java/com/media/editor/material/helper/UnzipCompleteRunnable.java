/*
 * Posted to the UI thread after a successful unzip. It sets the completion text and then hides the
 * status view, and passes targetPath to the sticker callback when one exists.
 */
package com.media.editor.material.helper;

import android.view.View;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;

class UnzipCompleteRunnable implements Runnable {

    final UnzipListener listener;

    UnzipCompleteRunnable(UnzipListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (null != listener.statusView) {
            listener.statusView.setText(AssetUtils.getString(R.string.zip_complete));
            listener.statusView.setVisibility(View.GONE);
        }
        // Checked separately from the status view, so the callback is notified even when there is
        // no status view.
        if (listener.callback != null) {
            listener.callback.onUnzipComplete(listener.targetPath);
        }
    }
}
