/*
 * Seek bar listener for the transition duration: it shows the live value in the progress label
 * and, when the user lets go, reapplies the selected transition and reports the final seek state.
 */
package com.media.editor.material;

import android.widget.SeekBar;

class CutToSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CutToFragment fragment;

    CutToSeekBarListener(CutToFragment cutToFragment) {
        fragment = cutToFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int cur_progress, boolean fromUser) {
        // The label is the formatted time plus an "s" suffix, refreshed for user and programmatic
        // changes alike.
        fragment.progressTv.setText(fragment.formatProgressTime(cur_progress) + "s");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        fragment.dealStopTrackingTouch(seekBar);
        try {
            // Reselects only when an item is selected (index 0 or above); any failure is caught so
            // the seek state below is still reported.
            if (fragment.transitionAdapter.selectedIndex >= 0) {
                fragment.selectItem(fragment.transitionAdapter.selectedIndex);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Sends the check-all icon's selected state together with the final progress and the
        // current duration.
        fragment.updateSeekState(true, fragment.checkAllIcon.isSelected(),
                seekBar.getProgress(), fragment.curCutToDuring);
    }
}
