/*
 * Runnable that brings the frame slide fragment's controls up to date with its current time when
 * it runs.
 */
package com.media.editor.fragment;

class DelayedRefreshTask implements Runnable {

    final FrameSlideFragment fragment;

    DelayedRefreshTask(FrameSlideFragment frameslidefragment) {
        fragment = frameslidefragment;
    }

    @Override
    public void run() {
        fragment.updateControlsForTime(fragment.getCurrentTime());
    }
}
