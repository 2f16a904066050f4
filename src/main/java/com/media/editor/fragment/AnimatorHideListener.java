/*
 * Hides the GIF quality settings and header once their animation ends or is cancelled, but only
 * while qualityExpanded is false, so a panel expanded again mid-animation stays visible.
 */
package com.media.editor.fragment;

import android.animation.Animator;
import android.view.View;

class AnimatorHideListener implements Animator.AnimatorListener {
    final GifComposeFragment fragment;

    AnimatorHideListener(GifComposeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Cancel is handled like end, so an interrupted collapse still leaves both views gone.
     */
    public void onAnimationCancel(Animator animator) {
        if (!fragment.qualityExpanded) {
            fragment.qualitySetting.setVisibility(View.GONE);
            fragment.headerView.setVisibility(View.GONE);
        }
    }

    public void onAnimationEnd(Animator animator) {
        if (!fragment.qualityExpanded) {
            fragment.qualitySetting.setVisibility(View.GONE);
            fragment.headerView.setVisibility(View.GONE);
        }
    }

    public void onAnimationRepeat(Animator anim) {
    }

    public void onAnimationStart(Animator anim) {
    }
}
