/*
 * Per-frame update for collapseView that writes the animated integer, counting down from itemGap
 * to 0, into the view's top margin.
 */
package com.media.editor.material.adapter;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

class SubtitleCollapseListener implements ValueAnimator.AnimatorUpdateListener {
    final SubtitleRecyclerAdapter adapter;
    final View view;

    SubtitleCollapseListener(SubtitleRecyclerAdapter subtitleRecyclerAdapter, View view) {
        adapter = subtitleRecyclerAdapter;
        this.view = view;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int intValue = (Integer) valueAnimator.getAnimatedValue();
        // The cast requires the view's parent to be a RelativeLayout. requestLayout is needed
        // because editing the params in place does not by itself trigger a new layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = intValue;
        view.requestLayout();
    }
}
