/*
 * Main-looper handler for EditFragment. On code 10001, it reads a Long time from obj, scrolls the
 * timeline to it and passes it to the player change listener when one is set. Every message also
 * reaches the base handler.
 */
package com.media.editor.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.badlogic.utils.Logger2;

class TimeUpdateHandler extends Handler {
    TimeUpdateHandler(EditFragment editFragment, Looper looper) {
        super(looper);
        this.owner = editFragment;
    }

    final EditFragment owner;

    @Override
    public void handleMessage(Message message) {
        if (message.what == 10001) {
            // obj must hold a Long for code 10001, or the cast fails.
            long currentTime = ((Long) message.obj).longValue();
            Logger2.d("ssssss", "lCurTime:" + currentTime);
            owner.timeline.scrollToTime(currentTime);
            if (owner.playerChangeListener != null) {
                owner.playerChangeListener.setPosition(currentTime);
            }
        }
        super.handleMessage(message);
    }
}
