package com.qihoo.vue.configs;

import android.graphics.Bitmap;

/**
 * The watermark of an export and where it sits, as fractions of the frame; the editor's custom
 * watermark extends it. No bitmap means no watermark.
 */
public class QhWatermark {
    private double left;
    private double top;
    private double right;
    private double bottom;
    private Bitmap bitmap;

    public void setPosition(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public double[] getPosition() {
        return new double[] {left, top, right, bottom};
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Sets (or, with null, clears) the watermark picture. */
    public void setResource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
