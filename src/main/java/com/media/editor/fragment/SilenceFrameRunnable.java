/*
 * Runnable carrying a captured bitmap with its data size and dimensions. When run, it logs a line
 * and then asks the edit fragment's timeline to process a silence frame at the current clip index.
 * The timeline reports back through a QuickFreezeFrameCallback that wraps this runnable.
 */
package com.media.editor.fragment;

import android.graphics.Bitmap;

import com.badlogic.utils.Logger2;

class SilenceFrameRunnable implements Runnable {
    final QuickFreezeFrameScreenCallback owner;
    final Bitmap bitmap;
    final long dataSize;
    final int width;
    final int height;

    SilenceFrameRunnable(QuickFreezeFrameScreenCallback owner, Bitmap bitmap, long dataSize, int width, int height) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.dataSize = dataSize;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        Logger2.i("","190617s-Fragment_Edit-videoSilenceFrame-getBmpFromVideo-back->");
        owner.owner.timeline.dealSilenceFrame(new QuickFreezeFrameCallback(this), owner.owner.currentClipIndex);
    }
}
