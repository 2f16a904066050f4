package com.media.editor.material.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler of the tutorial page: MSG_HIDE_CONTROLS shows (arg1 == 1) or hides the
 * controls, as scheduleControlsVisible queued it.
 */
class TutorialDetailHandler extends Handler {
    final TutorialDetailFragment owner;

    TutorialDetailHandler(TutorialDetailFragment owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == TutorialDetailFragment.MSG_HIDE_CONTROLS) {
            owner.setControlsVisible(msg.arg1 == 1);
        }
    }
}
