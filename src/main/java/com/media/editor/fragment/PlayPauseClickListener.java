/*
 * Toggles playback from the play button. If the pause icon is showing it pauses, otherwise it
 * starts; clicks before the player is prepared are ignored.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.R;

class PlayPauseClickListener implements View.OnClickListener {

    final PlayerFragment owner;

    PlayPauseClickListener(PlayerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.prepared && owner.mediaPlayer != null) {
            if (R.drawable.icon_pause_grey == owner.playIconRes) {
                owner.pause();
            } else {
                owner.startPlayback();
            }
        }
    }
}
