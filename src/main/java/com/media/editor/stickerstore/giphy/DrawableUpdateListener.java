/*
 * Copies each frame's animated fraction into an OverlappingCirclesDrawable's progress field, then
 * invalidates the drawable so it redraws using the new value.
 */
package com.media.editor.stickerstore.giphy;

import android.animation.ValueAnimator;

class DrawableUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {

    final OverlappingCirclesDrawable drawable;

    DrawableUpdateListener(OverlappingCirclesDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        drawable.progress = animation.getAnimatedFraction();
        drawable.invalidateSelf();
    }
}
