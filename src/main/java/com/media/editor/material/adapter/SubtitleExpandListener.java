/*
 * Per-frame update for expandView that writes the animated integer, rising from 0 to itemGap, into
 * the view's top margin.
 */
package com.media.editor.material.adapter;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

class SubtitleExpandListener implements ValueAnimator.AnimatorUpdateListener {
    final SubtitleRecyclerAdapter adapter;
    final View view;

    SubtitleExpandListener(SubtitleRecyclerAdapter subtitleRecyclerAdapter, View view) {
        adapter = subtitleRecyclerAdapter;
        this.view = view;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        // The cast requires the view's parent to be a RelativeLayout. requestLayout makes the
        // margin change in the existing params take effect on this frame.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = intValue;
        view.requestLayout();
    }
}
