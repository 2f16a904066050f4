package com.qihoo.qme_glue;

import android.graphics.Bitmap;

/**
 * Receives the thumbnails that QhThumbnailWaveform extracts, one per requested clip time.
 */
public interface QhFrameCallback {
    void onFrameAvailable(Bitmap bitmap, ClipsTimeData clipsTimeData);

    void onError(String error);
}
