/*
 * Receives a captured frame index from the engine and posts a ThumbnailSaveTask for it to the edit
 * fragment's handler, so the frame is handled on that handler's thread.
 */
package com.media.editor.fragment;

import com.badlogic.utils.Logger2;
import com.qihoo.qme_glue.ScreenCallback;

class ScreenCallbackRelay implements ScreenCallback {
    final ThumbnailRunnable host;

    ScreenCallbackRelay(ThumbnailRunnable thumbnailRunnable) {
        host = thumbnailRunnable;
    }

    @Override
    public void onScreenCallBack(long index, int path) {
        Logger2.d("ssssss", "index : " + index + "---- path : " + path);
        host.owner.handler.post(new ThumbnailSaveTask(this, index));
    }
}
