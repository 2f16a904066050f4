/*
 * Moves the selected transition item by a per-frame offset taken from a ValueAnimator, and redraws
 * only that item.
 */
package com.media.editor.material;

import android.animation.ValueAnimator;

import com.media.editor.material.subtitle.AbandonableAnimator;

class CutToAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final CutToFragment fragment;

    CutToAnimatorUpdateListener(CutToFragment cutToFragment) {
        fragment = cutToFragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Frames from an abandoned animator are dropped, so a cancelled run leaves unusedOffset as
        // it was.
        if (!((AbandonableAnimator) animation).abandoned)
        {
            float applied = (float) animation.getAnimatedValue();
            // With heightPx 200 and an animated value of 0.25, unusedOffset becomes 50. The
            // adapter position redrawn is lastSelectIndex + 1.
            fragment.unusedOffset = (int) (fragment.heightPx * applied);
            fragment.transitionAdapter.notifyItemChanged(1 + fragment.lastSelectIndex);
        }
    }
}
