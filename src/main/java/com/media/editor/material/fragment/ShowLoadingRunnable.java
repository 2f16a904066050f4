package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.view.LoadingView;

class ShowLoadingRunnable implements Runnable {
    final DownloadProgressListener owner;
    ShowLoadingRunnable(DownloadProgressListener downloadProgressListener) {
        this.owner = downloadProgressListener;
    }

    @Override
    public void run() {
        View loadingContainer = this.owner.loadingView;
        // Visibility and animation are each changed only when needed, so
        // running this repeatedly has the same effect as running it once.
        if (loadingContainer != null && loadingContainer.getVisibility() != View.VISIBLE) {
            this.owner.loadingView.setVisibility(View.VISIBLE);
        }
        LoadingView loadingView = this.owner.loadingView;
        if (loadingView != null && !loadingView.isLoading()) {
            this.owner.loadingView.startLoading();
        }
    }
}
