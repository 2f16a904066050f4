/*
 * Animator update listener that moves a NestedLinearLayoutParent's vertical scroll to each
 * animated value, with x kept at 0.
 */
package com.media.editor.view;

import android.animation.ValueAnimator;

class ScrollAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final NestedLinearLayoutParent parent;

    ScrollAnimatorListener(NestedLinearLayoutParent parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Non-Integer values, such as those from a float animator, are ignored rather than cast.
        if (animation.getAnimatedValue() instanceof Integer) {
            parent.scrollTo(0, (int) animation.getAnimatedValue());
        }
    }
}
