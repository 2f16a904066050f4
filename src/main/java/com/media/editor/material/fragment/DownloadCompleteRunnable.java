package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.bean.DownloadStatus;

    /**
     * Resets the item to NONE, not LOADED, then hides the progress and loading views.
     */
    class DownloadCompleteRunnable implements Runnable {
        final DecorationDownloadListener owner; DownloadCompleteRunnable(DecorationDownloadListener outer) { this.owner = outer; }
        @Override
        public void run() {
            owner.item.setDownloadStatus(DownloadStatus.NONE);
            owner.progressView.setVisibility(View.GONE);
            owner.progressView.stopLoading();
            owner.fragment.loadingView.hide();
        }
    }
