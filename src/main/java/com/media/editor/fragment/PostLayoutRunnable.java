/*
 * When run, posts a new SilenceSplitTask built on this runnable to the frame slide fragment's
 * handler. The task can then reach the fragment, the silence listener and the index kept here.
 */
package com.media.editor.fragment;

class PostLayoutRunnable implements Runnable {

    final FrameSlideFragment frameSlideFragment;
    final SilenceFrameListener silenceFrameListener;
    final int index;

    PostLayoutRunnable(FrameSlideFragment frameSlideFragment, SilenceFrameListener silenceFrameListener, int index) {
        this.frameSlideFragment = frameSlideFragment;
        this.silenceFrameListener = silenceFrameListener;
        this.index = index;
    }

    @Override
    public void run() {
        frameSlideFragment.handler.post(new SilenceSplitTask(this));
    }
}
