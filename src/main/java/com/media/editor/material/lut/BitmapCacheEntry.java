/*
 * Pairs a path with softly held thumbnail and full bitmaps that the collector may reclaim.
 */
package com.media.editor.material.lut;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

public class BitmapCacheEntry {
    public String path;
    public SoftReference<Bitmap> softThumb;
    public SoftReference<Bitmap> softBitmap;
}
