/*
 * Puts a download item back to its idle state: the bean's status becomes NONE, the layout and icon
 * are shown, the spinner is stopped and hidden, and the owner's page state layout is hidden.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.bean.DownloadStatus;

class DownloadPausedRunnable implements Runnable {
    final DownloadProgressListener host;

    DownloadPausedRunnable(DownloadProgressListener host) {
        this.host = host;
    }

    public void run() {
        host.bean.setDownloadStatus(DownloadStatus.NONE);
        host.layout.setVisibility(View.VISIBLE);
        host.icon.setVisibility(View.VISIBLE);
        host.loadingView.setVisibility(View.GONE);
        host.loadingView.stopLoading();
        host.owner.pageStateLayout.hide();
    }
}
