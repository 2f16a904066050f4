package com.qihoo.ffmpegcmd;

import android.graphics.Bitmap;

/**
 * Receives the thumbnails that QhThumbnail extracts. It is the engine's thumbnail callback, with
 * the request and the error in this package's types.
 */
public interface QhFrameCallback extends com.qihoo.qme_glue.QhFrameCallback {
    void onFrameAvailable(Bitmap bitmap, ClipsTimeData clipsTimeData);

    void onError(QhException e);

    /** The requests that QhThumbnail hands on are this package's. */
    @Override
    default void onFrameAvailable(Bitmap bitmap, com.qihoo.qme_glue.ClipsTimeData clipsTimeData) {
        onFrameAvailable(bitmap, (ClipsTimeData) clipsTimeData);
    }

    @Override
    default void onError(String error) {
        onError(new QhException(-1, error));
    }
}
