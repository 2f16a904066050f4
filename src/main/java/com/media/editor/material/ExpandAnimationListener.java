/*
 * Animation update listener that slides a transition item's content down by setting its top margin
 * to a fraction of the fragment's heightPx.
 */
package com.media.editor.material;

import android.animation.ValueAnimator;

import com.media.editor.material.subtitle.AbandonableAnimator;

class ExpandAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final CutToFragment fragment;
    final CutToFragment.TransitionViewHolder holder;

    ExpandAnimationListener(CutToFragment fragment, CutToFragment.TransitionViewHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // An abandoned animator is ignored, so a replaced animation cannot keep moving the view.
        if (!((AbandonableAnimator) animation).abandoned) {
            float rate = (Float) animation.getAnimatedValue();
            // Truncated to whole pixels; for example, heightPx 200 at rate 0.35 gives a margin of
            // 70.
            holder.contentParams.topMargin = (int) (fragment.heightPx * rate);
            // A change to the margin takes effect only after a new layout pass.
            holder.contentOut.requestLayout();
        }
    }
}
