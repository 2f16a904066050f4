/*
 * Pauses progress tracking while the tutorial's seek bar is dragged, then seeks and resumes
 * playback on release.
 */
package com.media.editor.material.fragment;

import android.widget.SeekBar;

class TrackingSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TutorialDetailFragment owner;

    TrackingSeekListener(TutorialDetailFragment tutorialDetailFragment) {
        this.owner = tutorialDetailFragment;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        // released stays true for the length of the drag.
        this.owner.released = true;
    }

    /**
     * The seek runs first, then both flags are cleared so the progress refresh and resumed player
     * start from a fresh, unfinished state.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.owner.seekToPercent(seekBar.getProgress());
        this.owner.released = false;
        this.owner.completed = false;
        this.owner.updateProgress();
        this.owner.resumePlayer();
    }
}
