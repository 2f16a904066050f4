/*
 * Runnable that returns a download item to its idle state. It sets the bean's status back to NONE,
 * shows the item's layout again, and hides and stops the loading spinner.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.bean.DownloadStatus;

class DownloadResetTask implements Runnable {
    final VideoAnimDownloadListener listener;

    DownloadResetTask(VideoAnimDownloadListener videoAnimDownloadListener) {
        this.listener = videoAnimDownloadListener;
    }

    @Override
    public void run() {
        this.listener.bean.setDownloadStatus(DownloadStatus.NONE);
        this.listener.layout.setVisibility(View.VISIBLE);
        this.listener.loadingView.setVisibility(View.GONE);
        this.listener.loadingView.stopSpinning();
    }
}
