/*
 * Holds the orientation, stop positions and colors of one gradient; the constructor keeps the
 * given arrays by reference.
 */
package com.media.editor.JointImage.color;

import android.graphics.drawable.GradientDrawable;

import java.util.Arrays;

/**
 * A gradient background of the collage: colors at positions (0..1) along an orientation.
 */
public class GradientInfo {
    public float[] positions;
    public int[] colors;
    public GradientDrawable.Orientation orientation;

    public GradientInfo(GradientDrawable.Orientation orientation, float[] positions, int... colors) {
        this.orientation = orientation;
        this.positions = positions;
        this.colors = colors;
    }

    @Override
    public String toString() {
        // Example: TOP_BOTTOM, colors 0xff000000 and 0xffffffff, positions {0,1} gives
        // "TOP_BOTTOM-#ff000000-#ffffffff[0.0, 1.0]".
        StringBuilder builder = new StringBuilder(orientation.name());
        for (int color : colors) {
            builder.append("-#").append(Integer.toHexString(color));
        }
        return builder.append(Arrays.toString(positions)).toString();
    }
}
