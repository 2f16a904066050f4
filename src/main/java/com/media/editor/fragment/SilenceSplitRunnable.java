package com.media.editor.fragment;

import com.media.editor.helper.ProgressDialogHelper;

/**
 * Runs once the clip is divided at the playhead for a freeze frame: the slides are redrawn and the
 * frame goes in after the left part.
 */
class SilenceSplitRunnable implements Runnable {
    final FrameSlideFragment owner;
    final SilenceFrameListener listener;
    final int leftIndex;

    SilenceSplitRunnable(FrameSlideFragment owner, SilenceFrameListener listener, int leftIndex) {
        this.owner = owner;
        this.listener = listener;
        this.leftIndex = leftIndex;
    }

    @Override
    public void run() {
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
        owner.refreshAllSlides();
        if (listener != null) {
            listener.onSilenceFrameReady(leftIndex + 1);
        }
    }
}
