/*
 * Runs the same frame-to-cache path as BitmapFrameCallback and also counts down the view's pending
 * frame requests. When that count reaches zero, framesExtracted is cleared. The frame height is
 * fixed at construction, while the width still comes from the view.
 */
package com.media.editor.view;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.badlogic.utils.Logger2;
import com.media.editor.util.BitmapUtil;
import com.qihoo.qme_glue.ClipsTimeData;

class CountingCoverFrameCallback implements CoverSelectViewByPath.FrameCallback {
    final CoverSelectViewByPath coverView;
    final int frameHeight;

    CountingCoverFrameCallback(CoverSelectViewByPath coverView, int frameHeight) {
        this.coverView = coverView;
        this.frameHeight = frameHeight;
    }

    @Override
    public void onError(String asset) {
        // An error still counts as a finished request, so framesExtracted can clear and the wait
        // in RefreshAfterFrameRunnable can end.
        this.coverView.frameCount--;
        if (this.coverView.frameCount <= 0) {
            this.coverView.framesExtracted = false;
        }
    }

    @Override
    public void onFrameAvailable(Bitmap bitmap, ClipsTimeData clipsTimeData) {
        // The count drops before the null check, so every frame callback finishes one request
        // whether or not it carries usable data; with frameCount 3, the third callback brings it
        // to 0 and clears the flag.
        this.coverView.frameCount--;
        if (this.coverView.frameCount <= 0) {
            this.coverView.framesExtracted = false;
        }
        if (clipsTimeData != null) {
            try {
                Logger2.d("mtest", " onFrameAvailable  clipTimeData.lTimeDiff: " + clipsTimeData.lTimeDiff + "  tempNum：" + this.coverView.frameCount);
                // Uses the height given at construction instead of the view's mPicHeight.
                Bitmap createBitmap = Bitmap.createBitmap(this.coverView.mPicWidth, this.frameHeight, Bitmap.Config.RGB_565);
                createBitmap.eraseColor(Color.BLACK);
                Bitmap srcictBitmap = BitmapUtil.scaleBitmap(bitmap, (float) (1.0d / BitmapUtil.getScaleRatio(createBitmap, bitmap)));
                // Frames whose offset is not already a cache key are discarded.
                if (this.coverView.frameCache.containsKey(clipsTimeData.lTimeDiff) && srcictBitmap != null) {
                    this.coverView.frameCache.put(clipsTimeData.lTimeDiff, srcictBitmap);
                    this.coverView.postInvalidate();
                }
            } catch (Exception e) {
                // A scaling failure is swallowed after the count has already dropped, so the
                // pending count stays accurate.
                e.printStackTrace();
            }
        }
    }
}
