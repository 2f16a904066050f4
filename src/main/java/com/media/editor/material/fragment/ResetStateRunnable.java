/*
 * Runs when a download has finished: it refreshes the owner's progress, hides the icon, spinner
 * and page state layout, and finally passes index, bean and path to the owner's onFileDownloaded.
 */
package com.media.editor.material.fragment;

import android.view.View;

class ResetStateRunnable implements Runnable {
    final DownloadProgressListener host;

    ResetStateRunnable(DownloadProgressListener host) {
        this.host = host;
    }

    public void run() {
        host.owner.refreshProgress();
        host.icon.setVisibility(View.GONE);
        host.loadingView.setVisibility(View.GONE);
        host.loadingView.stopLoading();
        host.owner.pageStateLayout.hide();
        host.owner.onFileDownloaded(host.index, host.bean, host.path);
    }
}
