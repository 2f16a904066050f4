package com.media.editor.view;

/**
 * Where a bitmap that was rotated about its centre lands: the top-left corner of the rotated
 * bitmap's bounds, given the top-left corner and size it had before the rotation.
 */
final class RotatedOrigin {
    final float x;
    final float y;

    private RotatedOrigin(float x, float y) {
        this.x = x;
        this.y = y;
    }

    static RotatedOrigin compute(float left, float top, float width, float height, float degree) {
        double radian = Math.toRadians(degree);
        float cos = (float) Math.abs(Math.cos(radian));
        float sin = (float) Math.abs(Math.sin(radian));
        float rotatedWidth = width * cos + height * sin;
        float rotatedHeight = width * sin + height * cos;
        return new RotatedOrigin(left + (width - rotatedWidth) / 2f, top + (height - rotatedHeight) / 2f);
    }
}
