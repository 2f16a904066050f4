/*
 * Mirrors seek bar progress into a label. When a user drag ends, it stores the progress and
 * applies it as a fraction of the maximum.
 */
package com.media.editor.material.fragment;

import android.widget.SeekBar;

    class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
        final EffectItemFragment owner; private boolean userTracking; SeekBarProgressListener(EffectItemFragment outer) { this.owner = outer; this.userTracking = false; }
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            owner.progressText.setText(String.format("%d", Integer.valueOf(progress)));
            // Holds only the latest change's source, so a later programmatic change clears it
            // before the drag ends.
            userTracking = fromUser;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (userTracking) {
                // For example, progress 30 of max 100 gives 0.3. Because this is double division,
                // a max of 0 yields NaN or infinity, not an exception.
                double ratio = (double) seekBar.getProgress() / seekBar.getMax();
                owner.progressValue = seekBar.getProgress();
                owner.applyProgress(ratio);
                userTracking = false;
            }
        }
    }
