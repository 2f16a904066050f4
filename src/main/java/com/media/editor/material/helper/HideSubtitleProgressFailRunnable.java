/*
 * When run, sets the owning TypefaceResponseCallback's progress bar to GONE. It is posted from
 * onFailure and does nothing when the bar is null.
 */
package com.media.editor.material.helper;

import android.view.View;

class HideSubtitleProgressFailRunnable implements Runnable {

    final TypefaceResponseCallback callback;

    HideSubtitleProgressFailRunnable(TypefaceResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (null != callback.progressBar) {
            callback.progressBar.setVisibility(View.GONE);
        }
    }
}
