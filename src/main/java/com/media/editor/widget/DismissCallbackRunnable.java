/*
 * Runs one second after showSuccess: it dismisses the dialog first, then calls the callback's
 * onDismiss() if a callback is set.
 */
package com.media.editor.widget;

/**
 * TtsLoadingDialog dismiss callback<br/>
 */
class DismissCallbackRunnable implements Runnable {

    final TtsLoadingDialog dialog;

    DismissCallbackRunnable(TtsLoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.onDismiss();
        }
    }

}
