/*
 * Start and end hooks for the footer rebound animation started by FooterSpringBack. On start it
 * sets touchX to half the layout's measured width and enters the pull-up-to-load state; on end it
 * nulls reboundAnimator, moves to ReleaseToLoad unless already there, and releases the spinner.
 */
package com.media.editor.view.badlogic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.scwang.smartrefresh.layout.constant.RefreshState;

class FooterAnimatorListener extends AnimatorListenerAdapter {
    final FooterSpringBack owner;

    FooterAnimatorListener(FooterSpringBack springBack) {
        owner = springBack;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.layout.reboundAnimator = null;
        if (owner.layout.state != RefreshState.ReleaseToLoad) {
            owner.layout.setReleaseToLoad();
        }
        owner.layout.releaseSpinner();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        owner.layout.touchX = owner.layout.getMeasuredWidth() / 2;
        owner.layout.setPullUpToLoad();
    }
}
