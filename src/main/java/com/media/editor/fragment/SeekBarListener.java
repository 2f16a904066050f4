/*
 * Seek bar listener for the audio preview. Touching the bar pauses playback, and releasing it
 * seeks to the bar's progress. Progress changes in between are ignored.
 */
package com.media.editor.fragment;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final AudioExtractPreviewFragment owner;

    SeekBarListener(AudioExtractPreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        owner.pause();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.seekPlayer(seekBar.getProgress());
    }
}
