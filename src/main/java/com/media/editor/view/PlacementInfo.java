package com.media.editor.view;

/**
 * A point (x, y). create(...) gives the top-left point at which a bitmap rotated about its centre
 * is drawn, from the top-left point and size it had before the rotation.
 */
public class PlacementInfo {
    public final float x;
    public final float y;

    public PlacementInfo(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static PlacementInfo create(float left, float top, float width, float height, float degree) {
        double radian = Math.toRadians(degree);
        float cos = (float) Math.abs(Math.cos(radian));
        float sin = (float) Math.abs(Math.sin(radian));
        float rotatedWidth = width * cos + height * sin;
        float rotatedHeight = width * sin + height * cos;
        return new PlacementInfo(left + (width - rotatedWidth) / 2f, top + (height - rotatedHeight) / 2f);
    }
}
