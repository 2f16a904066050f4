/*
 * Animator listener that hides the quality setting layout and its header when the animation is
 * cancelled or ends, but only if bottomMenuShown is false at that moment.
 */
package com.media.editor.simpleEdit;

import android.animation.Animator;
import android.view.View;

class HideViewsAnimatorListener implements Animator.AnimatorListener {
    final Fragment_SplitScreen screen;

    HideViewsAnimatorListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // The flag is read at callback time, so a menu reopened mid-animation keeps both views. A
        // cancel is followed by onAnimationEnd, so this check can run twice with the same result.
        if (!screen.bottomMenuShown) {
            screen.qualitySettingLayout.setVisibility(View.GONE);
            screen.qualityHeaderView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!screen.bottomMenuShown) {
            screen.qualitySettingLayout.setVisibility(View.GONE);
            screen.qualityHeaderView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
