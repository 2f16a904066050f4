/*
 * Runnable that sets the owner's progressWheel to GONE, which removes it from layout instead of
 * only hiding it.
 */
package com.media.editor.material.helper;

import android.view.View;

class HidePrimaryViewRunnable implements Runnable {
    final DownloadProgressCallback owner;

    HidePrimaryViewRunnable(DownloadProgressCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.progressWheel.setVisibility(View.GONE);
    }
}
