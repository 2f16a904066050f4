/*
 * Applies one preview progress position on the main thread. While the player is still playing, it
 * moves the playhead and checks for the end of the clip window.
 */
package com.media.editor.material.audio;

import com.media.editor.video.PlayerLayoutControler;

class PlayOffsetRunnable implements Runnable {
    final CutPreviewStateListener owner;
    final long offset;

    PlayOffsetRunnable(CutPreviewStateListener owner, long offset) {
        this.owner = owner;
        this.offset = offset;
    }

    @Override
    public void run() {
        // Checked again here because playback may stop between posting and running.
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            owner.fragment.seekPlayhead(offset);
            owner.fragment.checkPlaybackEnd(offset);
        }
    }
}
