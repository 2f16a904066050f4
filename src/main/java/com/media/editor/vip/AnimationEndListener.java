/*
 * When an animation ends and the owning VipFragment is still flagged visible and actually shown,
 * queues message 1000 on its animHandler to arrive two seconds later.
 */
package com.media.editor.vip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationEndListener extends AnimatorListenerAdapter {
    final VipFragment owner;

    AnimationEndListener(VipFragment vf) {
        this.owner = vf;
    }

    public void onAnimationEnd(Animator animation) {
        if (this.owner.visible && this.owner.isVisible()) {
            this.owner.animHandler.sendEmptyMessageDelayed(1000, 2000);
        }
    }
}
