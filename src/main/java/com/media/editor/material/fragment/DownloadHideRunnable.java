/*
 * Hides and stops the loading view and hides the page state layout. The bean's download status and
 * the decoration are left untouched.
 */
package com.media.editor.material.fragment;

import android.view.View;

    class DownloadHideRunnable implements Runnable {
        final DecorationDownloadListener owner; DownloadHideRunnable(DecorationDownloadListener outer) { this.owner = outer; }
        @Override
        public void run() {
            owner.loadingView.setVisibility(View.GONE);
            owner.loadingView.stopLoading();
            owner.fragment.pageStateLayout.hide();
        }
    }
