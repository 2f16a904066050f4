/*
 * Animator listener that sets exchangeLayout to View.GONE only when the animation ends, so the
 * layout stays visible throughout the run. On Android a cancelled animation also receives
 * onAnimationEnd, so cancelling hides it too.
 */
package com.media.editor.simpleEdit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideOnEndAnimatorListener extends AnimatorListenerAdapter {
    final Fragment_SplitScreen screen;

    HideOnEndAnimatorListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        screen.exchangeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
