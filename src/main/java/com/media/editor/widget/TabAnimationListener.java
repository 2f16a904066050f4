package com.media.editor.widget;

import android.animation.Animator;
import android.content.Context;

/**
 * tab badge animation listener <br/>
 */
class TabAnimationListener implements Animator.AnimatorListener {

    final TabItemView tabItem;
    final Context context;
    final int position;

    TabAnimationListener(TabItemView tabItem, Context context, int position) {
        this.tabItem = tabItem;
        this.context = context;
        this.position = position;
    }

    /**
     * Only the end reacts: it re-applies the badge using the count captured at construction. Start,
     * cancel and repeat do nothing.
     */
    @Override
    public void onAnimationEnd(Animator animationSet) {
        tabItem.setBadgeCount(context, position, true);
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
