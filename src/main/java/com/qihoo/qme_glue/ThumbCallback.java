/*
 * Receives a finished thumbnail bitmap together with an extra long value.
 */
package com.qihoo.qme_glue;

import android.graphics.Bitmap;

public interface ThumbCallback {
    void onThumbFinish(Bitmap thumbBitmap, long extra);
}
