/*
 * Forwards every slider progress value to the owner's ThresholdListener when one is set, including
 * values set from code; releasing the slider only logs the final value.
 */
package com.media.editor.pop.above;

import android.widget.SeekBar;

import com.badlogic.utils.Logger2;

class ThresholdSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ThresholdPop owner;

    ThresholdSeekListener(ThresholdPop owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Logger2.i("ThresholdPop", "progress " + progress);
        // With no listener set, changes are only logged.
        if(owner.thresholdListener != null)
            owner.thresholdListener.onThresholdChanged(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Logger2.i("ThresholdPop", "onStopTrackingTouch " + seekBar.getProgress());
    }
}
