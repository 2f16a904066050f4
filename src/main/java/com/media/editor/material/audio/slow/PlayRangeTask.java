/*
 * Posted after a seek to play the shared player from 4 ms past the start time to 4 ms before the
 * owner's endTime, which is read only when it runs.
 */
package com.media.editor.material.audio.slow;

import com.media.editor.video.PlayerLayoutControler;

class PlayRangeTask implements Runnable {
    final VolumeControl owner;
    final long startTime;

    PlayRangeTask(VolumeControl owner, long startTime) {
        this.owner = owner;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        PlayerLayoutControler.getInstance().playFromTo(startTime + 4, owner.endTime - 4, false);
    }
}
