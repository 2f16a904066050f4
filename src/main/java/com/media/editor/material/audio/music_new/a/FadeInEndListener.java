/*
 * Once an expand animation ends, fades the view's alpha up to 1 with a default-duration
 * ObjectAnimator. The holder stays unrecyclable until the fade ends or is cancelled.
 */
package com.media.editor.material.audio.music_new.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

final class FadeInEndListener extends AnimatorListenerAdapter {
    final View view;
    final RecyclerView.ViewHolder holder;

    FadeInEndListener(View view, RecyclerView.ViewHolder holder) {
        this.view = view;
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f);
        animator.addListener(new ExpandAnimator.RecyclableListener(holder));
        animator.start();
    }
}
