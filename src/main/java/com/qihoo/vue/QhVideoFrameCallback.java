package com.qihoo.vue;

import android.graphics.Bitmap;

import com.qihoo.qme_glue.QhException;
import com.qihoo.vue.internal.controller.ClipTimeData;

/**
 * Receives the frames that QhVideoEditor.getVideoFrameEx extracts, one per requested clip time.
 */
public interface QhVideoFrameCallback {
    void onFrameAvailable(Bitmap bitmap, ClipTimeData clipTimeData);

    void onError(QhException e);
}
