package com.media.editor.fragment;

import com.media.editor.video.PlayerLayoutControler;

/**
 * Recording starts at startTime: the preview stops there so the voice is laid at that point.
 */
class RecordsListener implements Runnable {
    final EditFragment owner;
    final long startTime;

    RecordsListener(EditFragment owner, long startTime) {
        this.owner = owner;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        PlayerLayoutControler.getInstance().pause();
        PlayerLayoutControler.getInstance().seekTo(startTime);
    }
}
