/*
 * Runnable that carries one decoded frame for the cover picker. setBitmap stores the bitmap and
 * returns the task, so it can be posted in one expression. run caches the bitmap in
 * CoverSelectView.bitmapCache under the clip's key, then notifies the static frameCallback if one
 * is set.
 */
package com.media.editor.view;

import android.graphics.Bitmap;

import com.qihoo.ffmpegcmd.ClipsTimeData;

class CoverBitmapTask implements Runnable {
    final CoverFrameCallback owner;
    Bitmap bitmap;
    final ClipsTimeData clipData;

    CoverBitmapTask(CoverFrameCallback coverFrameCallback, ClipsTimeData data) {
        owner = coverFrameCallback;
        clipData = data;
    }

    /**
     * Must be called before run; otherwise run caches a null bitmap.
     */
    Runnable setBitmap(Bitmap bmp) {
        this.bitmap = bmp;
        return this;
    }

    @Override
    public void run() {
        CoverSelectView.bitmapCache.put(clipData.getKey(), bitmap);
        if (CoverSelectView.frameCallback != null)
            CoverSelectView.frameCallback.onBitmapReady(bitmap);
    }
}
