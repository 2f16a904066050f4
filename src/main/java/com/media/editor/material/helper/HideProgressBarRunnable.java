package com.media.editor.material.helper;

import android.view.View;

/**
 * Hides the progress bar if it exists when the task runs.
 */
class HideProgressBarRunnable implements Runnable {
    final StickerRequestCallback f; HideProgressBarRunnable(StickerRequestCallback bar) {this.f = bar;}
    @Override
    public void run() {
        if(f.progressBar != null) {
            f.progressBar.setVisibility(View.GONE);
        }
    }
}
