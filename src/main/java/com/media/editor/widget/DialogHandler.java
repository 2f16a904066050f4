/*
 * Main-looper handler that each TtsLoadingDialog creates for its delayed dismiss runnables;
 * handleMessage only passes messages on to Handler, so they get no custom handling.
 */
package com.media.editor.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * TtsLoadingDialog handler<br/>
 */
class DialogHandler extends Handler {

    final TtsLoadingDialog dialog;

    DialogHandler(TtsLoadingDialog dialog, Looper looper) {
        super(looper);
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

}
