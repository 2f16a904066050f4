package com.media.editor.JointImage.color;

import android.view.animation.Interpolator;

/**
 * Used only by the animated branch of centerItem; apart from the adapter constructor, this is the
 * only place that sets scrolling back to false.
 */
class ScrollEndInterpolator implements Interpolator {
    final ColorAdapter adapter;

    ScrollEndInterpolator(ColorAdapter adapter) {
        this.adapter = adapter;
    }

    // Linear interpolation that clears the adapter's scrolling flag once the animation ends.
    @Override
    public float getInterpolation(float interpolation) {
        if (interpolation >= 1.0f)
            adapter.scrolling = false;
        return interpolation;
    }
}
