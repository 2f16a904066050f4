/*
 * Handles messages for the fragment's handler. Message 1 clears every pending callback and message
 * on fragment.messageHandler.
 */
package com.media.editor.intercept;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

class InterceptHandlerCallback implements Handler.Callback {
    final InterceptFragment fragment;

    InterceptHandlerCallback(InterceptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                break;
            case 1:
                fragment.messageHandler.removeCallbacksAndMessages(null);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
