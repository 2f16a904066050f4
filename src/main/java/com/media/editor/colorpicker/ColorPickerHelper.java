/*
 * Bitmap helpers for colour picking, plus an optional touch helper. attachTo puts a
 * ColorTouchListener on a view; each touch then sets the saturation and value in hsv, reads the
 * touched pixel from a fresh captureView snapshot and reports it to the listener given to
 * setListener.
 */
package com.media.editor.colorpicker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ColorPickerHelper {
    public static interface ColorListener {
        public abstract void onColorPicked(int color, String hex);
    }

    public ColorPickerHelper() {
        hsv = new float[3];
    }


    public static Bitmap mapPixels(Bitmap bitmap, Bitmap source, int filterValue) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = source.getPixel(x, y);
                int mapped = filterPixel(pixel, filterValue);
                result.setPixel(x, y, mapped);
            }

        }

        return result;
    }


    /**
     * Returns 0 for a null bitmap or for any point outside [0, width) x [0, height), so callers
     * can pass unclamped touch positions. A transparent black pixel also reads as 0.
     */
    public static int getPixelSafe(Bitmap bitmap, int x, int y) {
        if (bitmap != null) {
            if (x < bitmap.getWidth() && y < bitmap.getHeight() && x >= 0 && y >= 0)
                return bitmap.getPixel(x, y);
            else
                return 0;
        } else {
            return 0;
        }
    }

    public static int filterPixel(int pixel, int filterValue) {
        return 0xffffffff;
    }

    public ColorPickerHelper setListener(ColorListener colorListener) {
        listener = colorListener;
        return this;
    }


    /**
     * A null view is ignored, leaving any earlier view and touch listener in place; the method
     * returns this so calls can be chained.
     */
    public ColorPickerHelper attachTo(View view) {
        if (view == null) {
            return this;
        } else {
            this.view = view;
            view.setOnTouchListener(new ColorTouchListener(this));
            return this;
        }
    }

    View view;
    ColorListener listener;
    /**
     * Holds hue, saturation and value in that order; hue stays 0 because only indices 1 and 2 are
     * ever written.
     */
    private final float hsv[];
    private float getValue() {
        return hsv[2];
    }

    final void notifyChanged() {
    }

    void setSaturation(float f) {
        hsv[1] = f;
    }

    private int toColor() {
        return Color.HSVToColor(hsv) & 0xffffff;
    }

    void setValue(float f) {
        hsv[2] = f;
    }

    /**
     * Draws the view into a new RGB_565 bitmap of its current size, painting its background first,
     * or white when it has none. It returns null for a null view or one with no size yet. RGB_565
     * has no alpha channel, so pixels read back opaque and at reduced precision.
     */
    public static Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }
        Bitmap bitmap = null;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) {
                bgDrawable.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);
            }
            view.draw(canvas);
        }
        return bitmap;
    }

}
