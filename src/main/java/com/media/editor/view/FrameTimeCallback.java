/*
 * Waits for one specific frame. A frame whose time offset equals frameTime is stored as the view's
 * current bitmap and passed to the view's seek listener. Errors and missing time data are reported
 * to that same listener.
 */
package com.media.editor.view;

import android.graphics.Bitmap;

import com.badlogic.utils.Logger2;
import com.qihoo.qme_glue.ClipsTimeData;

class FrameTimeCallback implements CoverSelectViewByPath.FrameCallback {
    final CoverSelectViewByPath coverView;
    final long frameTime;

    FrameTimeCallback(CoverSelectViewByPath coverView, long frameTime) {
        this.coverView = coverView;
        this.frameTime = frameTime;
    }

    @Override
    public void onFrameAvailable(Bitmap bitmap, ClipsTimeData clipsTimeData) {
        try {
            Logger2.d("mtest", " onFrameAvailable ");
            // Missing time data is reported to the seek listener as an error instead of being
            // ignored.
            if (clipsTimeData == null) {
                if (this.coverView.seekListener != null) {
                    this.coverView.seekListener.onError("clipTimeData null");
                }
            } else {
                Logger2.d("mtest", " onFrameAvailable  clipTimeData.lTimeDiff: " + clipsTimeData.lTimeDiff);
                // Frames at other offsets, null bitmaps, or a view with no seekListener are
                // skipped silently; for example, with frameTime 2000, a frame whose lTimeDiff is
                // 1960 is ignored.
                if (this.frameTime == clipsTimeData.lTimeDiff && bitmap != null && this.coverView.seekListener != null) {
                    // Stored before the listener is notified, so the listener can read
                    // curBitmap.
                    this.coverView.curBitmap = bitmap;
                    this.coverView.seekListener.onFrame(bitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String asset) {
        // Engine errors go straight to the seek listener, or are dropped when it is null.
        if (this.coverView.seekListener != null) {
            this.coverView.seekListener.onError(asset);
        }
    }
}
