/*
 * Start and end hooks for the header rebound animation started by HeaderSpringBack. On start it
 * sets touchX to half the layout's measured width and enters the pull-down-to-refresh state; on
 * end it nulls reboundAnimator, moves to ReleaseToRefresh unless already there, and releases the
 * spinner.
 */
package com.media.editor.view.badlogic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.scwang.smartrefresh.layout.constant.RefreshState;

class HeaderAnimatorListener extends AnimatorListenerAdapter {
    final HeaderSpringBack owner;

    HeaderAnimatorListener(HeaderSpringBack springBack) {
        owner = springBack;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.layout.reboundAnimator = null;
        if (owner.layout.state != RefreshState.ReleaseToRefresh) {
            owner.layout.setReleaseToRefresh();
        }
        owner.layout.releaseSpinner();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        owner.layout.touchX = (int) owner.layout.getMeasuredWidth() / 2;
        owner.layout.setPullDownToRefresh();
    }
}
