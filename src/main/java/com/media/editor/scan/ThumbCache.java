/*
 * LRU cache of thumbnails whose limit counts bitmap bytes, because each entry is sized by its byte
 * count.
 */
package com.media.editor.scan;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

class ThumbCache extends LruCache<String, Bitmap> {

    final MediaThumbLoader owner;
    ThumbCache(MediaThumbLoader owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
