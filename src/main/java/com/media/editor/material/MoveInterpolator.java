package com.media.editor.material;

import android.view.animation.Interpolator;

/**
 * Passes progress through unchanged and clears the owner's auto-scrolling flag when the scroll
 * ends.
 */
class MoveInterpolator implements Interpolator {
    final BgColorFragment owner;

    MoveInterpolator(BgColorFragment owner) {
        this.owner = owner;
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            owner.isAutoScrolling = false;
        }
        return input;
    }
}
