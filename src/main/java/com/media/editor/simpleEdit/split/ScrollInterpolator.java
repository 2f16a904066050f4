/*
 * Linear interpolator for the outline list's smooth scroll. It also clears the adapter's scrolling
 * flag once the animation input reaches 1, which marks the programmatic scroll as finished.
 */
package com.media.editor.simpleEdit.split;

import android.view.animation.Interpolator;

import com.badlogic.utils.Logger2;

class ScrollInterpolator implements Interpolator {
    final SplitPagerAdapter owner;

    ScrollInterpolator(SplitPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public float getInterpolation(float input) {
        Logger2.i("dbg02", "Fragment_Packaging-moveToPositionNext-getInterpolation-input->" + input);
        // 滚动速度相等
        if (input >= 1) {
            owner.scrolling = false;

        }
        return input;
    }
}
