/*
 * Forwards every progress change of IndependentSeekFragment's seek bar, whether from the user or
 * not, to the callback with the item index, value, bar maximum and select-all flag.
 */
package com.media.editor.material.newlut;

import android.widget.SeekBar;

class SeekProgressListener implements SeekBar.OnSeekBarChangeListener {
    final IndependentSeekFragment fragment;

    SeekProgressListener(IndependentSeekFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // With no callback the change is ignored entirely, so currentProcess keeps its old value
        // and a later confirm reports that value.
        if (fragment.callback == null) {
            return;
        }
        fragment.currentProcess = progress;
        fragment.callback.onSeekChanged(fragment.itemIndex, progress, seekBar.getMax(), fragment.selectAll);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
