/*
 * Runnable that reports an error message to an optional unzip callback and then hides an optional
 * status view; either may be null.
 */
package com.media.editor.material;

import android.view.View;
import android.widget.TextView;

class NotifyCallbackTask implements Runnable {
    final MaterialBaseHelper helper;
    final MaterialBaseHelper.UnzipCallback callback;
    final String message;
    final TextView view;

    NotifyCallbackTask(MaterialBaseHelper helper, MaterialBaseHelper.UnzipCallback callback, String message, TextView view) {
        this.helper = helper;
        this.callback = callback;
        this.message = message;
        this.view = view;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            // The message is passed through unchanged, even when it is null.
            this.callback.onError(message);
        }
        if (view != null) {
            // The view is hidden after the callback has run.
            view.setVisibility(View.GONE);
        }
    }
}
