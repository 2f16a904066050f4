/*
 * Hides the progress bar held by the given StickerRequestCallback when run, and does nothing if
 * that bar is null.
 */
package com.media.editor.material.helper;

import android.view.View;

class HideProgressBarRunnable implements Runnable {
    final StickerRequestCallback callback; HideProgressBarRunnable(StickerRequestCallback callback) {this.callback = callback;}
    @Override
    public void run() {
        if(callback.progressBar != null) {
            callback.progressBar.setVisibility(View.GONE);
        }
    }
}
