/*
 * Handles VideoSeekBar messages by their what code: 0 redraws the bar through postInvalidate, 1
 * adds 1000 to elapsedTime, and any other code is ignored.
 */
package com.media.editor.view;

import android.os.Handler;
import android.os.Message;

class SeekBarHandler extends Handler {

    final VideoSeekBar owner;

    SeekBarHandler(VideoSeekBar bar) {
        owner = bar;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            owner.postInvalidate();
            break;
        case 1:
            owner.elapsedTime += 1000L;
            break;
        default:
            break;
        }
    }
}
