package com.media.editor.view;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1007 reloads the frames when frameCache is not loading. Message 1006 caches a FrameResult
 * bitmap under its clipData, redraws, and keeps the bitmap as cachedBitmap.
 */
class CoverSelectHandler extends Handler {
    final CoverSelectView coverView;

    CoverSelectHandler(CoverSelectView coverView) {
        this.coverView = coverView;
    }

    @Override
    public void handleMessage(Message message) {

        switch (message.what) {

            case 1007:
                if (!coverView.frameCache.isLoading()) {
                    coverView.reloadFrames();
                    coverView.invalidate();
                }
                break;
            case 1006:
                CoverSelectView.FrameResult frameResult = (CoverSelectView.FrameResult) message.obj;
                //需要展示的缩略图缓存
                frameResult.cache.putFrame(frameResult.clipData, frameResult.bitmap);
                //重新绘制
                coverView.invalidate();

                coverView.cachedBitmap = frameResult.bitmap;

                break;
            default:
                break;
        }
    }
}
