/*
 * Receives decoded video frames for CoverSelectViewByPath, scales each one against the view's
 * picture size, and stores it in the view's frame cache under the frame's time offset. It then
 * asks the view to redraw; postInvalidate may be called from any thread.
 */
package com.media.editor.view;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.badlogic.utils.Logger2;
import com.media.editor.util.BitmapUtil;
import com.qihoo.qme_glue.ClipsTimeData;

/**
 * Same as CountingCoverFrameCallback but with no pending-count tracking. Both width and height come from
 * the view.
 */
class BitmapFrameCallback implements CoverSelectViewByPath.FrameCallback {
    final CoverSelectViewByPath coverView;

    BitmapFrameCallback(CoverSelectViewByPath coverView) {
        this.coverView = coverView;
    }

    @Override
    public void onError(String asset) {
    }

    @Override
    public void onFrameAvailable(Bitmap bitmap, ClipsTimeData clipsTimeData) {
        // A null time record gives no cache key, so the frame is ignored.
        if (clipsTimeData != null) {
            try {
                Logger2.d("mtest", " onFrameAvailable  clipTimeData.lTimeDiff: " + clipsTimeData.lTimeDiff);
                // This black RGB_565 bitmap serves here only as the size reference for
                // getScaleRatio; the frame is scaled by the reciprocal of that ratio.
                Bitmap createBitmap = Bitmap.createBitmap(this.coverView.mPicWidth, this.coverView.mPicHeight, Bitmap.Config.RGB_565);
                createBitmap.eraseColor(Color.BLACK);
                Bitmap srcictBitmap = BitmapUtil.scaleBitmap(bitmap, (float) (1.0d / BitmapUtil.getScaleRatio(createBitmap, bitmap)));
                // Only keys already in the cache are overwritten, so the cache's key set decides
                // which offsets get frames.
                if (this.coverView.frameCache.containsKey(clipsTimeData.lTimeDiff) && srcictBitmap != null) {
                    this.coverView.frameCache.put(clipsTimeData.lTimeDiff, srcictBitmap);
                    this.coverView.postInvalidate();
                }
            } catch (Exception e) {
                // Any failure while scaling or caching is printed, and the cache entry keeps its
                // previous value.
                e.printStackTrace();
            }
        }
    }
}
