package com.media.editor.material.fragment;

import android.view.View;

/**
 * Shows the retry layout while hiding and stopping the spinner, leaving the item
 * ready for another attempt.
 */
class ShowLoadingRunnable2 implements Runnable {
    final DownloadProgressListener2 holder;

    ShowLoadingRunnable2(DownloadProgressListener2 downloadProgressListener2) {
        this.holder = downloadProgressListener2;
    }

    @Override
    public void run() {
        this.holder.layout.setVisibility(View.VISIBLE);
        this.holder.loadingView.setVisibility(View.GONE);
        this.holder.loadingView.stopAnimation();
    }
}
