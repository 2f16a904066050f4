package com.media.editor.simpleEdit.split;

import android.os.Handler;
import android.os.Message;

import com.media.editor.view.frameslide.FrameBitmapCache;

/**
 * Handler for [SplitAxisFrameLoader] messages:
 * 2000 a decoded frame is ready, 2001 request missing frames, 2002 redraw the slide view.
 */
class SlideFrameMessageHandler extends Handler {
    final SplitAxisFrameLoader owner;

    /**
     * Single-view counterpart of FrameMessageHandler. Its message codes must match those used by
     * SplitAxisFrameLoader.
     */
    SlideFrameMessageHandler(SplitAxisFrameLoader owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2000:
                SplitAxisFrameLoader.FrameResult frameInfo = (SplitAxisFrameLoader.FrameResult) msg.obj;
                // The frame is stored before the pending entry is removed and the view redrawn, so
                // the redraw finds it cached.
                FrameBitmapCache.getInstance().store(frameInfo.clipData.strFilePath, frameInfo.clipData.lTimeDiff, frameInfo.bitmap);
                if (owner.pendingClips.contains(frameInfo.clipData))
                    owner.pendingClips.remove(frameInfo.clipData);
                // The frame stays cached even when no view is attached. Only the redraw is
                // skipped.
                if (owner.splitView == null)
                    return;
                owner.splitView.invalidate();
                break;

            case 2001:
                owner.requestFrames();
                break;

            case 2002:
                if (owner.splitView == null)
                    return;
                owner.splitView.invalidate();
                break;
        }
    }
}
