/*
 * Fixed table of twelve gradient backgrounds, each with an orientation, a stop-position array and
 * two or three ARGB colors.
 */
package com.media.editor.JointImage.color;

import android.graphics.drawable.GradientDrawable;

/**
 * The gradient backgrounds offered in the collage color panel.
 */
public class ColorPresets {
    /**
     * Stop positions for two-color gradients: one color at the start, one at the end.
     */
    private static final float[] TWO = new float[]{0f, 1f};
    /**
     * Stop positions with the middle color at the midpoint; each preset using it supplies exactly
     * three colors.
     */
    private static final float[] THREE = new float[]{0f, 0.5f, 1f};

    /**
     * Array order is swatch order, since ChangeColorAdapter uses the index as the list position.
     * TWO and THREE are shared by several entries, so editing one entry's positions in place
     * changes every entry sharing that array.
     */
    public static final GradientInfo[] colors = new GradientInfo[]{
            new GradientInfo(GradientDrawable.Orientation.TOP_BOTTOM, TWO, 0xffff9a9e, 0xfffad0c4),
            new GradientInfo(GradientDrawable.Orientation.TOP_BOTTOM, TWO, 0xffa18cd1, 0xfffbc2eb),
            new GradientInfo(GradientDrawable.Orientation.TOP_BOTTOM, TWO, 0xfffad0c4, 0xffffd1ff),
            new GradientInfo(GradientDrawable.Orientation.TOP_BOTTOM, TWO, 0xffffecd2, 0xfffcb69f),
            new GradientInfo(GradientDrawable.Orientation.TOP_BOTTOM, TWO, 0xff84fab0, 0xff8fd3f4),
            new GradientInfo(GradientDrawable.Orientation.TOP_BOTTOM, TWO, 0xffa1c4fd, 0xffc2e9fb),
            new GradientInfo(GradientDrawable.Orientation.TL_BR, THREE, 0xff667eea, 0xff764ba2, 0xfff093fb),
            new GradientInfo(GradientDrawable.Orientation.TL_BR, TWO, 0xff43e97b, 0xff38f9d7),
            new GradientInfo(GradientDrawable.Orientation.TL_BR, TWO, 0xfffa709a, 0xfffee140),
            new GradientInfo(GradientDrawable.Orientation.TL_BR, TWO, 0xff30cfd0, 0xff330867),
            new GradientInfo(GradientDrawable.Orientation.LEFT_RIGHT, THREE, 0xff000000, 0xff434343, 0xff000000),
            new GradientInfo(GradientDrawable.Orientation.LEFT_RIGHT, TWO, 0xffffffff, 0xffd7d2cc),
    };
}
