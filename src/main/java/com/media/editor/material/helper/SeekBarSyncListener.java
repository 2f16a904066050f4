/*
 * Passes SeekBar events to a SeekBarHelper's labels and to an optional outer listener. While the
 * user drags, the floating percentView shows and the thumb label is hidden, and releasing reverses
 * this. Only progress events and stop events are passed on to the outer listener.
 */
package com.media.editor.material.helper;

import android.view.View;
import android.widget.SeekBar;

class SeekBarSyncListener implements SeekBar.OnSeekBarChangeListener {
    final SeekBarHelper owner;
    final SeekBarHelper.SeekBarChangeListener listener;

    SeekBarSyncListener(SeekBarHelper outer, SeekBarHelper.SeekBarChangeListener listener) {
        this.owner = outer;
        this.listener = listener;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The shown value is offset by minProgress. For example, a minProgress of -50 and a
        // progress of 70 display "20".
        String percent = "" + (owner.minProgress + progress);
        owner.percentView.setText(percent);
        owner.thumbPercentView.setText(percent);
        owner.updateThumbPosition();
        if (listener != null) {
            listener.onProgressChanged(seekBar, progress, fromUser);
        }

        // Runs after the outer callback has returned.
        owner.updateProgressWidth();
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        owner.percentView.setVisibility(View.VISIBLE);
        owner.thumbPercentView.setVisibility(View.INVISIBLE);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.percentView.setVisibility(View.INVISIBLE);
        owner.thumbPercentView.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onStopTrackingTouch(seekBar);
        }

    }
}
