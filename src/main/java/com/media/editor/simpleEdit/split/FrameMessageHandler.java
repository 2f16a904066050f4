/*
 * Runs on the handler's looper and applies SplitFrameLoader's results: it caches each decoded
 * frame and drops it from the loader's pending list, triggers the next frame request, or redraws
 * both slide views.
 */
package com.media.editor.simpleEdit.split;

import android.os.Handler;
import android.os.Message;

import com.media.editor.view.frameslide.FrameBitmapCache;
import com.qihoo.vue.internal.controller.ClipTimeData;

/**
 * Dedicated Handler for [SplitFrameLoader],
 * the handler receives 3 kinds of message:
 * 1. 2000 : a frame is decoded and ready, cache it and redraw
 * 2. 2001 : request the frames still missing
 * 3. 2002 : redraw both slide views
 */
class FrameMessageHandler extends Handler {

    /**
     * Loader whose pending list, views and requestFrames this handler uses.
     */
    final SplitFrameLoader owner;

    FrameMessageHandler(SplitFrameLoader owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2000:
                SplitFrameLoader.FrameResult frameInfo = (SplitFrameLoader.FrameResult) msg.obj;
                // The frame is stored under its file path and time offset, which are the keys
                // getFrame later looks up.
                FrameBitmapCache.getInstance().store(frameInfo.clip.strFilePath, frameInfo.clip.lTimeDiff, frameInfo.bitmap);
                if (owner.pendingClips.contains(frameInfo.clip))
                    owner.pendingClips.remove(frameInfo.clip);
                // Redraw is skipped until both views have been attached to the loader.
                if (owner.leftView == null || owner.rightView == null)
                    return;
                owner.leftView.invalidate();
                owner.rightView.invalidate();
                break;

            case 2001:
                owner.requestFrames();
                break;

            case 2002:
                if (owner.leftView == null || owner.rightView == null)
                    return;
                owner.leftView.invalidate();
                owner.rightView.invalidate();
                break;
        }
    }
}
