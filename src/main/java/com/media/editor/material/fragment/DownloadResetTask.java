package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.bean.DownloadStatus;

/**
 * Puts the item back to NONE and shows the layout again (VISIBLE). The spinner is hidden (GONE)
 * and stopped.
 */
class DownloadResetTask implements Runnable {
    final DownloadProgressListener2 listener;

    DownloadResetTask(DownloadProgressListener2 downloadProgressListener2) {
        this.listener = downloadProgressListener2;
    }

    @Override
    public void run() {
        this.listener.bean.setDownloadStatus(DownloadStatus.NONE);
        this.listener.layout.setVisibility(View.VISIBLE);
        this.listener.loadingView.setVisibility(View.GONE);
        this.listener.loadingView.stopSpinning();
    }
}
