/*
 * Animator listener that keeps a CutToFragment reference, and whose start and end callbacks
 * perform no action.
 */
package com.media.editor.material;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FadeAnimatorListener extends AnimatorListenerAdapter {
    final CutToFragment seekbarHelper;

    FadeAnimatorListener(CutToFragment seekbarHelper) {
        this.seekbarHelper = seekbarHelper;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }
}
