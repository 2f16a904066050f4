/*
 * Toggles tutorial playback on click, pausing while playing and resuming otherwise. Clicks are
 * ignored when there is no player or the owner's flag is false.
 */
package com.media.editor.material.fragment;

import android.view.View;

class PlayToggleClickListener implements View.OnClickListener {
    final TutorialDetailFragment owner;

    PlayToggleClickListener(TutorialDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.player != null && this.owner.flag) {
            if (this.owner.player.isPlaying()) {
                this.owner.pause();
            } else {
                this.owner.resumePlayer();
            }
        }
    }
}
