/*
 * Restores the idle state after a video animation download is cancelled. It hides and stops the
 * listener's loading view, then shows the item layout again; VideoAnimDownloadListener posts it to
 * the UI thread.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.view.LoadingView;

class DialogCancelRunnable implements Runnable {
    final VideoAnimDownloadListener listener;

    DialogCancelRunnable(VideoAnimDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        LoadingView loadingView = listener.loadingView;
        loadingView.setVisibility(View.GONE);
        loadingView.stop();
        listener.layout.setVisibility(View.VISIBLE);
    }
}
