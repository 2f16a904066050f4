package com.media.editor.material.fragment;

/**
 * Runs when a file download finishes. It hides the layout and spinner (8 is View.GONE) and stops
 * the animation before passing the file on.
 */
class HideLoadingRunnable implements Runnable {
    final DownloadProgressListener2 holder;

    HideLoadingRunnable(DownloadProgressListener2 downloadProgressListener2) {
        this.holder = downloadProgressListener2;
    }

    @Override
    public void run() {
        this.holder.layout.setVisibility(8);
        this.holder.loadingView.setVisibility(8);
        this.holder.loadingView.stopAnimation();
        VideoAnimFragment.onFileDownloaded(this.holder.fragment, this.holder.bean, this.holder.filePath);
    }
}
