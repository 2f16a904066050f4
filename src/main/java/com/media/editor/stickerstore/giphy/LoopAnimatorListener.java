/*
 * Keeps the drawable's animator looping. Each end restarts it unless the drawable is stopped, and
 * each start or repeat flips the forward flag, so the direction alternates per run. A cancel sets
 * stopped first, so the end callback that Android fires after a cancel does not restart it.
 */
package com.media.editor.stickerstore.giphy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class LoopAnimatorListener extends AnimatorListenerAdapter {

    final OverlappingCirclesDrawable drawable;

    LoopAnimatorListener(OverlappingCirclesDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!drawable.stopped) {
            drawable.animator.start();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        drawable.forward = !drawable.forward;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        drawable.forward = !drawable.forward;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        drawable.stopped = true;
    }
}
