package com.media.editor.material;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SeekMessageHandler extends Handler {
    final FrameSlideFragment owner;

    /**
     * Messages are handled on the given looper.
     */
    SeekMessageHandler(FrameSlideFragment owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // 10001 carries a time to scroll to; every message still reaches the base handler
        switch (msg.what) {
            case 10001:
                // obj must be a Long. Any other type throws ClassCastException, and null fails on
                // unboxing.
                this.owner.scrollToTime((Long) msg.obj);
            default:
            case 10000:
                super.handleMessage(msg);
        }
    }
}
