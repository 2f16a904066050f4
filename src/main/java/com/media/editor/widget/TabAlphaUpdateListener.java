/*
 * Copies each animated float from the tab's ValueAnimator into the fill drawable's scale, so the
 * selected-tab fill grows frame by frame; the cast requires fillDrawable to be a CircleDrawable.
 */
package com.media.editor.widget;

import android.animation.ValueAnimator;

import com.media.editor.drawable.CircleDrawable;

/**
 * tab fill scale animation listener <br/>
 */
class TabAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final TabItemView tabItem;

    TabAlphaUpdateListener(TabItemView tabItem) {
        this.tabItem = tabItem;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        ((CircleDrawable) tabItem.fillDrawable).setScale(value);
    }

}
