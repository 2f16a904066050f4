/*
 * An AnimatorListenerAdapter whose start and end overrides do nothing, so attaching it adds no
 * behavior at either end of an animation.
 */
package com.media.editor.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class EmptyAnimatorListener extends AnimatorListenerAdapter {
    final TailTipHelper owner;

    EmptyAnimatorListener(TailTipHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}
