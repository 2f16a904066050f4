/*
 * Eases out with 1 + (t-1)^5, starting fast and stopping gently; 0 maps to 0, 0.5 to 0.96875 and 1
 * to 1.
 */
package com.media.editor.flowWindow;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float f = input - 1f;
        return f * f * f * f * f + 1f;
    }
}
