/*
 * Runnable that hides the owner's progressWheel with GONE, so the wheel also stops taking up
 * layout space.
 */
package com.media.editor.material.helper;

import android.view.View;

class HideSecondaryViewRunnable implements Runnable {
    final DownloadProgressCallback owner;

    HideSecondaryViewRunnable(DownloadProgressCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.progressWheel.setVisibility(View.GONE);
    }
}
