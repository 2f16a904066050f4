/*
 * Scrolls the owning fragment's timeline to the player's current time; TimelineLayoutListener
 * posts it 200ms after the first layout.
 */
package com.media.editor.material;

import com.media.editor.video.PlayerLayoutControler;

class PlaybackTimeTask implements Runnable {
    final TimelineLayoutListener owner;

    PlaybackTimeTask(TimelineLayoutListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.scrollToTime(PlayerLayoutControler.getInstance().getCurrentTime());
    }
}
