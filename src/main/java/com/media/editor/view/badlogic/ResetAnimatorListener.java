/*
 * End hook for a spinner reset animation: nulls reboundAnimator, then reads the final animated
 * value, so it must be attached to a ValueAnimator. Only a final value of 0 in a state other than
 * None, Refreshing or Loading sets None; e.g. ReleaseToRefresh ending at 0 becomes None, while
 * Refreshing at 0 or any nonzero end keeps its state.
 */
package com.media.editor.view.badlogic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.scwang.smartrefresh.layout.constant.RefreshState;

class ResetAnimatorListener extends AnimatorListenerAdapter {
    final SSmartRefreshLayout owner;

    ResetAnimatorListener(SSmartRefreshLayout layout) {
        owner = layout;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.reboundAnimator = null;
        int i = ((Integer) ((ValueAnimator) animator).getAnimatedValue()).intValue();
        if (i == 0) {
            if (owner.state != RefreshState.None && owner.state != RefreshState.Refreshing && owner.state != RefreshState.Loading) {
                owner.setState(RefreshState.None);
            }
        }
    }
}
