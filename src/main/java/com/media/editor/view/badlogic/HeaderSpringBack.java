/*
 * Animates the layout's spinner from its current value to headerHeight times offset, decelerating
 * over reboundDuration, with HeaderAnimatorUpdate and HeaderAnimatorListener attached.
 */
package com.media.editor.view.badlogic;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

class HeaderSpringBack implements Runnable {

    final SSmartRefreshLayout layout;
    final float offset;

    HeaderSpringBack(SSmartRefreshLayout layout, float offset) {
        this.layout = layout;
        this.offset = offset;
    }

    @Override
    public void run() {
        // Header side uses a positive target; e.g. headerHeight 120 and offset 0.5 give (int)60.0
        // = 60, with any fraction dropped.
        layout.reboundAnimator = ValueAnimator.ofInt(layout.spinner, (int) (layout.headerHeight * offset));
        layout.reboundAnimator.setDuration(layout.reboundDuration);
        layout.reboundAnimator.setInterpolator(new DecelerateInterpolator());
        layout.reboundAnimator.addUpdateListener(new HeaderAnimatorUpdate(this));
        layout.reboundAnimator.addListener(new HeaderAnimatorListener(this));
        layout.reboundAnimator.start();
    }
}
