/*
 * Adapts the thumbnail engine's QhFrameCallback to the FrameCallback held by a ThumbnailTask: each
 * frame or error is logged and handed on unchanged to the task's frameCallback.
 */
package com.media.editor.view;

import android.graphics.Bitmap;

import com.badlogic.utils.Logger2;
import com.qihoo.qme_glue.ClipsTimeData;
import com.qihoo.qme_glue.QhFrameCallback;

class FrameForwarder implements QhFrameCallback {
    final ThumbnailTask task;

    FrameForwarder(ThumbnailTask thumbnailTask) {
        this.task = thumbnailTask;
    }

    @Override
    public void onFrameAvailable(Bitmap bitmap, ClipsTimeData clipsTimeData) {
        Logger2.d("mtest", " getFrameAsyncEx  onFrameAvailable");
        // When the task has no frameCallback, frames are logged and then dropped.
        if (this.task.frameCallback != null) {
            this.task.frameCallback.onFrameAvailable(bitmap, clipsTimeData);
        }
    }

    /**
     * Errors are logged here and passed on to the task's frameCallback.
     */
    @Override
    public void onError(String asset) {
        Logger2.d("mtest", " getFrameAsyncEx  onError");
        if (this.task.frameCallback != null) {
            this.task.frameCallback.onError(asset);
        }
    }
}
