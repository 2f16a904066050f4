/*
 * Carries the decoded frame and its size from the capture callback onto the fragment's handler.
 * There it asks the timeline to process a silence frame, with a SilenceFrameCallback for
 * completion. The split index is read when the task runs, not when the frame was captured.
 */
package com.media.editor.fragment;

import android.graphics.Bitmap;

import com.badlogic.utils.Logger2;

class SilenceFrameTask implements Runnable {
    final SilenceFrameScreenCallback owner;
    final Bitmap bitmap;
    final long dataSize;
    final int width;
    final int height;

    SilenceFrameTask(SilenceFrameScreenCallback silenceFrameScreenCallback, Bitmap bitmap, long dataSize, int width, int height) {
        this.owner = silenceFrameScreenCallback;
        this.bitmap = bitmap;
        this.dataSize = dataSize;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        Logger2.i("dpl02", "190617s-Fragment_Edit-videoSilenceFrame-getBmpFromVideo-back->");
        owner.fragment.timeline.dealSilenceFrame(new SilenceFrameCallback(this),  owner.fragment.getSplitIndex());
    }
}
