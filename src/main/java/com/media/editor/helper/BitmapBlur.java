/*
 * Blurs a bitmap by copying it to a mutable ARGB_8888 bitmap, reading its pixels into an array and
 * running two rounds of a horizontal box blur into a scratch array followed by a vertical one
 * back. boxBlur keeps running channel sums over a sliding window clipped at the line's ends, so
 * each pixel costs a constant amount of work whatever the radius.
 */
package com.media.editor.helper;

import android.graphics.Bitmap;

/**
 * Blurs bitmaps in memory.
 */
public class BitmapBlur {

    /**
     * A blurred copy of the bitmap (a box blur of the given radius run twice along each axis, close
     * to a gaussian); the source is left as it is. A radius below 1 gives a plain copy.
     */
    public static Bitmap stackBlur(Bitmap source, int radius) {
        // A null or recycled source gives null, not a bitmap.
        if (source == null || source.isRecycled()) {
            return null;
        }
        Bitmap out = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return out;
        }
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each round reads pixels into tmp across rows, then tmp back into pixels down columns, so
        // the result always ends in pixels.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, tmp, w, h, radius, true);
            boxBlur(tmp, pixels, w, h, radius, false);
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            int count = 0;
            // Primes the window for position 0 with indices 0..r inside the line; with r = 2 and
            // len = 5 that is three pixels, so count is 3.
            for (int i = -r; i <= r; i++) {
                if (i >= 0 && i < len) {
                    int p = in[index(line, i, w, horizontal)];
                    // Alpha uses >>> so its top bit does not spread a sign.
                    a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    count++;
                }
            }
            for (int i = 0; i < len; i++) {
                // Edge windows hold fewer pixels, and count is never 0 because the window always
                // contains i itself.
                out[index(line, i, w, horizontal)] = (int) (a / count) << 24 | (int) (red / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
                // Drops i - r and adds i + r + 1, so the window is centred on i + 1 for the next
                // write.
                int leave = i - r;
                int enter = i + r + 1;
                if (leave >= 0) {
                    int p = in[index(line, leave, w, horizontal)];
                    a -= p >>> 24; red -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
                    count--;
                }
                if (enter < len) {
                    int p = in[index(line, enter, w, horizontal)];
                    a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    count++;
                }
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // Horizontal walks row line across columns; vertical walks column line down rows.
        return horizontal ? line * w + i : i * w + line;
    }
}
