package com.media.editor.material.helper;

import android.view.View;

/**
 * Stops and hides the loading view before refreshing the list, so it redraws without the spinner.
 */
class HideAndRefreshRunnable implements Runnable{
    final PipDownloadCallback holder;

    HideAndRefreshRunnable(PipDownloadCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.holder.loadingView.setVisibility(View.GONE);
        this.holder.holder.loadingView.stop();
        holder.adapter.notifyDataSetChanged();
    }
}
