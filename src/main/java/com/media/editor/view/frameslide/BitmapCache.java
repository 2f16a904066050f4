/*
 * LRU cache of frame bitmaps keyed by clip time data.
 */
package com.media.editor.view.frameslide;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.qihoo.vue.internal.controller.ClipTimeData;

class BitmapCache extends LruCache<ClipTimeData, Bitmap> {
    final FrameBitmapCache owner;

    BitmapCache(FrameBitmapCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    /**
     * Each entry weighs its bitmap's byte count, so maxSize is a byte budget rather than an entry
     * count.
     */
    @Override
    protected int sizeOf(ClipTimeData data, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
