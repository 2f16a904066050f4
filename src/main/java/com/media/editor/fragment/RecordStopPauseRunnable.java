package com.media.editor.fragment;

import com.media.editor.video.PlayerLayoutControler;

/**
 * Recording stopped: the preview goes back to where the recording began.
 */
class RecordStopPauseRunnable implements Runnable {
    final EditFragment owner;
    final long startTime;

    RecordStopPauseRunnable(EditFragment owner, long startTime) {
        this.owner = owner;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        PlayerLayoutControler.getInstance().pause();
        PlayerLayoutControler.getInstance().needSeek(startTime);
    }
}
