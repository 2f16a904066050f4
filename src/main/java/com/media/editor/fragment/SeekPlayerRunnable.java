package com.media.editor.fragment;

import com.media.editor.video.PlayerLayoutControler;

/**
 * Second, delayed pass of the LUT leave handling: it pauses, seeks to the listener's position and
 * scrolls the timeline there. Any exception is printed and swallowed so the posted task cannot
 * crash.
 */
class SeekPlayerRunnable implements Runnable {
    final LutSeekListener holder;

    SeekPlayerRunnable(LutSeekListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            PlayerLayoutControler.getInstance().pause();
            PlayerLayoutControler.getInstance().seekTo(holder.position);
            holder.owner.timeline.scrollToTime(holder.position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
