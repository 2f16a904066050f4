/*
 * Passes the user's seek bar drags to a FrameAdjustFragment, which applies the new progress and
 * refreshes its progress label; touch start and stop are ignored.
 */
package com.media.editor.material.fragment;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final FrameAdjustFragment owner;
    ProgressSeekListener(FrameAdjustFragment frameAdjustFragment) {
        this.owner = frameAdjustFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags react, so setting progress from code neither re-applies the value nor
        // rewrites the label.
        if (fromUser) {
            this.owner.applyProgress(progress, false);
            this.owner.progressTextView.setText(this.owner.formatProgressText(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
