/*
 * Mirrors the main seek bar's progress into progressText as a plain number. On user drags only, it
 * reports the value through the fragment's onSeekChanged; programmatic changes update the text
 * without reporting.
 */
package com.media.editor.material.newlut;

import android.widget.SeekBar;

class ProgressTextListener implements SeekBar.OnSeekBarChangeListener {
    final NewLutFragment fragment;

    ProgressTextListener(NewLutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.progressText.setText(String.format("%d", progress));
        // encodeIndex combines the selected type and item indices into the single index that
        // onSeekChanged takes, sent with the bar maximum and selectAllState.
        int currentIndex = fragment.encodeIndex(fragment.selectedTypeIndex, fragment.selectedItemIndex);
        if (fromUser) {
            fragment.onSeekChanged(currentIndex, progress, fragment.seekBarLayout.getSeekBarMax(), fragment.selectAllState);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
