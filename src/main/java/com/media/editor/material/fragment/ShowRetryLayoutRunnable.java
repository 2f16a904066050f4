package com.media.editor.material.fragment;

import android.view.View;

/**
 * Shows the retry layout while hiding and stopping the spinner, leaving the item
 * ready for another attempt.
 */
class ShowRetryLayoutRunnable implements Runnable {
    final VideoAnimDownloadListener holder;

    ShowRetryLayoutRunnable(VideoAnimDownloadListener videoAnimDownloadListener) {
        this.holder = videoAnimDownloadListener;
    }

    @Override
    public void run() {
        this.holder.layout.setVisibility(View.VISIBLE);
        this.holder.loadingView.setVisibility(View.GONE);
        this.holder.loadingView.stopAnimation();
    }
}
