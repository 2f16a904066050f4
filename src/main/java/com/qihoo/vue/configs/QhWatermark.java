package com.qihoo.vue.configs;

/**
 * The watermark of an export and where it sits, as fractions of the frame; the editor's custom
 * watermark extends it.
 */
public class QhWatermark {
    private double left;
    private double top;
    private double right;
    private double bottom;

    public void setPosition(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
