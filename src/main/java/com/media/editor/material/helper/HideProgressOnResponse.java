/*
 * Hides the callback's progress bar, if present; PipClassifyCallback posts it to the UI thread
 * when a response arrives, before parsing.
 */
package com.media.editor.material.helper;

import android.view.View;

class HideProgressOnResponse implements Runnable {
    final PipClassifyCallback callback;

    HideProgressOnResponse(PipClassifyCallback pipClassifyCallback) {
        callback = pipClassifyCallback;
    }

    @Override
    public void run() {
        if(callback.progressBar!=null){
            callback.progressBar.setVisibility(View.GONE);
        }
    }
}
