package com.media.editor.material.fragment;

import android.view.View;

/**
 * Runs when a file download finishes. It hides the layout and spinner and stops
 * the animation before passing the file on.
 */
class HideLoadingRunnable implements Runnable {
    final VideoAnimDownloadListener holder;

    HideLoadingRunnable(VideoAnimDownloadListener videoAnimDownloadListener) {
        this.holder = videoAnimDownloadListener;
    }

    @Override
    public void run() {
        this.holder.layout.setVisibility(View.GONE);
        this.holder.loadingView.setVisibility(View.GONE);
        this.holder.loadingView.stopAnimation();
        VideoAnimFragment.onFileDownloaded(this.holder.fragment, this.holder.bean, this.holder.filePath);
    }
}
