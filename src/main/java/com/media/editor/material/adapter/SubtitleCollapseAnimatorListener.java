/*
 * Lifecycle listener that collapseView adds to its margin animator. Both overrides only call
 * AnimatorListenerAdapter, so the start and end of a collapse trigger no further work.
 */
package com.media.editor.material.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SubtitleCollapseAnimatorListener extends AnimatorListenerAdapter {
    final SubtitleRecyclerAdapter adapter;

    SubtitleCollapseAnimatorListener(SubtitleRecyclerAdapter subtitleRecyclerAdapter) {
        adapter = subtitleRecyclerAdapter;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
