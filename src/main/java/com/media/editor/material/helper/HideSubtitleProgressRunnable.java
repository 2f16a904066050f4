/*
 * When run, sets the owning TypefaceResponseCallback's progress bar to GONE. It is posted from
 * onResponse before the data is checked, and skipped for a null bar.
 */
package com.media.editor.material.helper;

import android.view.View;

class HideSubtitleProgressRunnable implements Runnable {

    final TypefaceResponseCallback callback;

    HideSubtitleProgressRunnable(TypefaceResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (null != callback.progressBar) {
            callback.progressBar.setVisibility(View.GONE);
        }
    }
}
