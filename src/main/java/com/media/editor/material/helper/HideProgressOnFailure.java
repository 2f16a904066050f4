/*
 * Hides the callback's progress bar, if it has one; PipClassifyCallback posts it to the UI thread
 * when a request fails.
 */
package com.media.editor.material.helper;

import android.view.View;

class HideProgressOnFailure implements Runnable {
    final PipClassifyCallback callback;

    HideProgressOnFailure(PipClassifyCallback pipClassifyCallback) {
        callback = pipClassifyCallback;
    }


    @Override
    public void run() {
        if(callback.progressBar!=null){
            callback.progressBar.setVisibility(View.GONE);
        }
    }
}
