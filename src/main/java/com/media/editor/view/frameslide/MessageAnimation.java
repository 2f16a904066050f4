/*
 * Animation that, on each frame, posts a Message to the given Handler. arg1 carries the progress
 * scaled to the target value, and arg2 is set to 1 on the final frame.
 */
package com.media.editor.view.frameslide;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class MessageAnimation extends Animation {
    private int targetValue;
    private Handler handler;
    private int messageWhat = -1;

    MessageAnimation(int duration, int target, Handler target2) {
        this.handler = target2;
        configure(duration, target);
    }

    private void configure(int duration, int target) {
        targetValue = target;
        this.setDuration(duration);

    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        int newMove = 0;
        boolean isOver = false;
        // Below 1 the value is truncated, so only the final frame posts exactly targetValue.
        if (interpolatedTime < 1.0f) {
            newMove = (int) (targetValue * interpolatedTime);
        } else {
            newMove = targetValue;
            isOver = true;
        }

        Message msg = new Message();
        // Uses 1004 unless setMessageWhat supplied another code; -1 means none was set.
        msg.what = 1004;
        if (messageWhat != -1)
            msg.what = messageWhat;
        msg.arg1 = newMove;
        msg.arg2 = isOver ? 1 : 0;
        // The receiver handles it on the Handler's looper thread.
        handler.sendMessage(msg);
    }

    /**
     * set message what
     *
     * @param messageWhat
     *            what define in a view
     */
    public MessageAnimation setMessageWhat(int messageWhat) {
        this.messageWhat = messageWhat;
        return this;
    }
}
