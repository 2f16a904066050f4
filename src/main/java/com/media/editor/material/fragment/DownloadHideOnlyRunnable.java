/*
 * Hides and stops the loading view only. It leaves the page state layout and the bean untouched.
 */
package com.media.editor.material.fragment;

import android.view.View;

    class DownloadHideOnlyRunnable implements Runnable {
        final DecorationDownloadListener owner; DownloadHideOnlyRunnable(DecorationDownloadListener outer) { this.owner = outer; }
        @Override
        public void run() {
            owner.loadingView.setVisibility(View.GONE);
            owner.loadingView.stopLoading();
        }
    }
