/*
 * Tracks the focus intensity slider on the focus change page and commits the value when the thumb
 * is released.
 */
package com.media.editor.material.fragment;

import android.widget.SeekBar;

class FocusIntensitySeekListener implements SeekBar.OnSeekBarChangeListener {
    final FragmentFocusChange owner;

    FocusIntensitySeekListener(FragmentFocusChange fragmentFocusChange) {
        this.owner = fragmentFocusChange;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each step updates the stored intensity and the label, and only the release notifies the
        // owner and stores the value.
        this.owner.focusIntensity = progress;
        this.owner.progressText.setText(progress + "");
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // notifySelChange runs before the selected item gets the new intensity.
        this.owner.notifySelChange();
        this.owner.selectedItem.setFocusIntensity(this.owner.focusIntensity);
    }
}
