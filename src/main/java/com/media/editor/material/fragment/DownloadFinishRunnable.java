package com.media.editor.material.fragment;

import android.view.View;

    class DownloadFinishRunnable implements Runnable {
        final DecorationDownloadListener owner; DownloadFinishRunnable(DecorationDownloadListener outer) { this.owner = outer; }
        @Override
        public void run() {
            owner.progressView.setVisibility(View.GONE);
            owner.progressView.stopLoading();
            owner.fragment.loadingView.hide();
            // The fragment is told only after the progress UI is cleared, with the item and its
            // holder.
            owner.fragment.onMaterialDownloaded(owner.item, owner.itemHolder);
        }
    }
