/*
 * Ends a download without applying anything: the bean's status goes back to NONE, the loading view
 * is hidden and stopped, and the page state layout is hidden.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.bean.DownloadStatus;

    class DownloadCompleteRunnable implements Runnable {
        final DecorationDownloadListener owner; DownloadCompleteRunnable(DecorationDownloadListener outer) { this.owner = outer; }
        @Override
        public void run() {
            owner.bean.setDownloadStatus(DownloadStatus.NONE);
            owner.loadingView.setVisibility(View.GONE);
            owner.loadingView.stopLoading();
            owner.fragment.pageStateLayout.hide();
        }
    }
