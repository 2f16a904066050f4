/*
 * Handles frame-strip messages for an InterceptFrameCache. Code 2000 stores a finished frame
 * bitmap in the shared cache, drops its clip time from the pending set and redraws the strip; 2001
 * loads the visible frames; 2002 only redraws. Other codes are ignored.
 */
package com.media.editor.intercept;

import android.os.Handler;
import android.os.Message;

import com.media.editor.view.frameslide.FrameBitmapCache;
import com.qihoo.vue.internal.controller.ClipTimeData;

class ThumbnailHandler extends Handler {
    final InterceptFrameCache dataSource;

    ThumbnailHandler(InterceptFrameCache source) {
        this.dataSource = source;
    }

    @Override
    public void handleMessage(Message msg) {
        InterceptFrameCache.FrameHolder holder;
        switch (msg.what) {
            case 2000:
                holder = (InterceptFrameCache.FrameHolder) msg.obj;
                ClipTimeData clipTime = holder.clipTime;
                FrameBitmapCache.getInstance().store(clipTime.strFilePath, clipTime.lTimeDiff, holder.bitmap);
                if (this.dataSource.pendingClips.contains(holder.clipTime)) {
                    this.dataSource.pendingClips.remove(holder.clipTime);
                }
                // A missing slide view skips only the redraw; the bitmap is cached either way.
                if (this.dataSource.slideView == null) {
                    return;
                }
                this.dataSource.slideView.invalidate();
                return;
            case 2001:
                this.dataSource.loadVisibleFrames();
                return;
            case 2002:
                if (this.dataSource.slideView == null) {
                    return;
                }
                this.dataSource.slideView.invalidate();
                return;
            default:
                return;
        }
    }
}
