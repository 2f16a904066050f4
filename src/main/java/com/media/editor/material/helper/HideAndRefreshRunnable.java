/*
 * Hides and stops the holder's progress view, then calls notifyDataSetChanged on the callback's
 * adapter.
 */
package com.media.editor.material.helper;

import android.view.View;

class HideAndRefreshRunnable implements Runnable{
    final PipDownloadCallback holder;

    HideAndRefreshRunnable(PipDownloadCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.holder.progress.setVisibility(View.GONE);
        this.holder.holder.progress.stop();
        holder.adapter.notifyDataSetChanged();
    }
}
