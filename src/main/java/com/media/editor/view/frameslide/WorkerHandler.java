/*
 * Runs FrameLoader's queued work on the handler's thread. Code 2000 caches a delivered frame and
 * redraws, 2001 starts a frame request round, and 2002 only redraws.
 */
package com.media.editor.view.frameslide;

import android.os.Handler;
import android.os.Message;

import com.qihoo.vue.internal.controller.ClipTimeData;

class WorkerHandler extends Handler {
    final FrameLoader owner;

    WorkerHandler(FrameLoader owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2000: {
                // message.obj must be a FrameResult, as onFrameAvailable builds it.
                FrameLoader.FrameResult result = (FrameLoader.FrameResult) message.obj;
                FrameBitmapCache cache = FrameBitmapCache.getInstance();
                ClipTimeData clip = result.clip;
                // The frame is stored before invalidating, so the redraw finds it in the cache.
                cache.store(clip.strFilePath, clip.lTimeDiff, result.frame);
                if (this.owner.pendingClips.contains(result.clip)) {
                    this.owner.pendingClips.remove(result.clip);
                } else {
                    this.owner.pendingClips.add(result.clip);
                }
                this.owner.view.invalidate();
                return;
            }
            case 2001:
                this.owner.requestPendingFrames();
                return;
            case 2002:
                this.owner.view.invalidate();
                return;
            default:
                return;
        }
    }
}
