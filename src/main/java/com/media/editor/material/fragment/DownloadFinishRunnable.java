package com.media.editor.material.fragment;

import android.view.View;

    class DownloadFinishRunnable implements Runnable {
        final DecorationDownloadListener owner; DownloadFinishRunnable(DecorationDownloadListener outer) { this.owner = outer; }
        @Override
        public void run() {
            owner.loadingView.setVisibility(View.GONE);
            owner.loadingView.stopLoading();
            owner.fragment.pageStateLayout.hide();
            // The decoration is applied only after the progress UI is cleared, from the downloaded
            // file.
            owner.fragment.applyDecoration(owner.bean, owner.filePath);
        }
    }
