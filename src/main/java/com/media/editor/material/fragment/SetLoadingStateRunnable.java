/*
 * Calls owner.updateProgressView(false), shows the icon and layout, stops and hides the spinner,
 * and hides the owner's page state layout.
 */
package com.media.editor.material.fragment;

import android.view.View;

class SetLoadingStateRunnable implements Runnable {
    final DownloadProgressListener host;

    SetLoadingStateRunnable(DownloadProgressListener host) {
        this.host = host;
    }

    public void run() {
        host.owner.updateProgressView(false);
        host.icon.setVisibility(View.VISIBLE);
        host.layout.setVisibility(View.VISIBLE);
        host.loadingView.setVisibility(View.GONE);
        host.loadingView.stopLoading();
        host.owner.pageStateLayout.hide();
    }
}
