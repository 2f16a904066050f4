/*
 * Animates the layout's spinner from its current value to minus footerHeight times offset,
 * decelerating over reboundDuration, with FooterAnimatorUpdate and FooterAnimatorListener
 * attached.
 */
package com.media.editor.view.badlogic;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

class FooterSpringBack implements Runnable {
    final SSmartRefreshLayout layout;
    final float offset;

    FooterSpringBack(SSmartRefreshLayout layout, float offset) {
        this.layout = layout;
        this.offset = offset;
    }

    @Override
    public void run() {
        // Footer side uses a negative target; e.g. footerHeight 150 and offset 0.6 give -(int)90.0
        // = -90, the cast dropping any fraction before negation.
        layout.reboundAnimator = ValueAnimator.ofInt(layout.spinner, -(int) (layout.footerHeight * offset));
        layout.reboundAnimator.setDuration(layout.reboundDuration);
        layout.reboundAnimator.setInterpolator(new DecelerateInterpolator());
        layout.reboundAnimator.addUpdateListener(new FooterAnimatorUpdate(this));
        layout.reboundAnimator.addListener(new FooterAnimatorListener(this));
        // Kept in layout.reboundAnimator, which FooterAnimatorListener nulls again when the
        // animation ends.
        layout.reboundAnimator.start();
    }
}
