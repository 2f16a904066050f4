/*
 * Dismisses the TTS dialog when run; showFailure posts it on the dialog's handler to run one
 * second later, and it calls no callback.
 */
package com.media.editor.widget;

/**
 * TtsLoadingDialog delay dismiss <br/>
 */
class DelayedDismissRunnable implements Runnable {

    final TtsLoadingDialog dialog;

    DelayedDismissRunnable(TtsLoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }

}
