/*
 * Runnable that logs a debug line, then asks the PostLayoutRunnable's frame slide fragment to
 * process silence frames for the entry after that runnable's index, passing along its silence
 * frame listener.
 */
package com.media.editor.fragment;

import com.badlogic.utils.Logger2;

class SilenceSplitTask implements Runnable {

    final PostLayoutRunnable runnable;

    SilenceSplitTask(PostLayoutRunnable postLayoutRunnable) {
        runnable = postLayoutRunnable;
    }

    @Override
    public void run() {
        Logger2.i("dbg02","190617s-Fragment_FrameSlide-dealVideoSilenceFrame-split->");
        PostLayoutRunnable postLayoutRunnable = runnable;
        postLayoutRunnable.frameSlideFragment.dealSilenceFrame(postLayoutRunnable.silenceFrameListener, postLayoutRunnable.index + 1);
    }
}
