/*
 * Returns animation progress unchanged, so the scroll runs linearly, and logs each input. Once the
 * input reaches 1 it clears the owner's scrolling flag to mark the move as finished.
 */
package com.media.editor.material.audio;

import android.view.animation.Interpolator;

import com.badlogic.utils.Logger2;

class ProgressInterpolator implements Interpolator {
    final TrackBgColorFragment owner;
    
    ProgressInterpolator(TrackBgColorFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public float getInterpolation(float input) {
        Logger2.i("wjw02", "Fragment_Packaging-moveToPositionNext-getInterpolation-input->" + input);
        if (input >= 1.0f) {
            this.owner.scrolling = false;
        }
        return input;
    }
}
