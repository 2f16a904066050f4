/*
 * Main-looper handler for VisualEffectFrameSlideFragment. Code 200 refreshes the play icon, and
 * code 10001 scrolls the frame strip to the Long time carried in obj. Every message also reaches
 * the base handler.
 */
package com.media.editor.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PlayerHandler extends Handler {
    PlayerHandler(VisualEffectFrameSlideFragment fragment, Looper looper) {
        super(looper);
        this.owner = fragment;
    }

    final VisualEffectFrameSlideFragment owner;

    @Override
    public void handleMessage(Message message) {
        int i = message.what;
        if (i != 200) {
            if (i == 10000) {
            } else if (i == 10001) {
                owner.seekTo2((Long) message.obj);
            }
        } else {
            owner.refreshPlayIcon();
        }
        super.handleMessage(message);
    }
}
