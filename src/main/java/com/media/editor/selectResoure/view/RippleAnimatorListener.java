/*
 * Maps each Animator lifecycle event onto the matching show or hide method of the layout's
 * RippleAnimCallback. The side is picked by the show flag fixed when the animation was created.
 * The callback is read from the layout at each event, so it must be set before showRipple or
 * hideRipple runs.
 */
package com.media.editor.selectResoure.view;

import android.animation.Animator;

class RippleAnimatorListener implements Animator.AnimatorListener {
    final RectRippleLayout layout;
    final boolean show;

    RippleAnimatorListener(RectRippleLayout layout, boolean show) {
        this.layout = layout;
        this.show = show;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (show)
            layout.rippleAnimListener.onShowCancel(animation);
        else
            layout.rippleAnimListener.onHideCancel(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (show)
            layout.rippleAnimListener.onShowEnd(animation);
        else
            layout.rippleAnimListener.onHideEnd(animation);

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (show)
            layout.rippleAnimListener.onShowRepeat(animation);
        else
            layout.rippleAnimListener.onHideRepeat(animation);

    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (show)
            layout.rippleAnimListener.onShowStart(animation);
        else
            layout.rippleAnimListener.onHideStart(animation);
    }
}
