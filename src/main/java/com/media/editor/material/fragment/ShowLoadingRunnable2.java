package com.media.editor.material.fragment;

/**
 * Shows the retry layout (0 is VISIBLE) while hiding and stopping the spinner, leaving the item
 * ready for another attempt.
 */
class ShowLoadingRunnable2 implements Runnable {
    final DownloadProgressListener2 holder;

    ShowLoadingRunnable2(DownloadProgressListener2 downloadProgressListener2) {
        this.holder = downloadProgressListener2;
    }

    @Override
    public void run() {
        this.holder.layout.setVisibility(0);
        this.holder.loadingView.setVisibility(8);
        this.holder.loadingView.stopAnimation();
    }
}
