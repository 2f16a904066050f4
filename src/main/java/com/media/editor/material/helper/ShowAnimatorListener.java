/*
 * Listener attached to AnimationHelper's show animation; its start and end callbacks are empty, so
 * it adds nothing beyond the adapter defaults.
 */
package com.media.editor.material.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShowAnimatorListener extends AnimatorListenerAdapter {
    final AnimationHelper animHelper;

    ShowAnimatorListener(AnimationHelper animHelper) {
        this.animHelper = animHelper;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
