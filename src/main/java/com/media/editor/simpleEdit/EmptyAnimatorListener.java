/*
 * Animator listener with empty start and end callbacks. The held Fragment_SplitScreen is never
 * read, so attaching it changes nothing about the animation.
 */
package com.media.editor.simpleEdit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class EmptyAnimatorListener extends AnimatorListenerAdapter {
    final Fragment_SplitScreen screen;

    EmptyAnimatorListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
