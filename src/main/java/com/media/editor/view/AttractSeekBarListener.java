/*
 * Copies each progress change, and whether the user caused it, into the owning AttractSeekBar's
 * progress and fromUser fields.
 */
package com.media.editor.view;

import android.widget.SeekBar;

class AttractSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final AttractSeekBar seekBar;

    AttractSeekBarListener(AttractSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar1, int progress, boolean fromUser) {
        seekBar.progress = progress;
        seekBar.fromUser = fromUser;
    }

    /**
     * Starting and stopping a touch needs no action here; only progress changes are recorded.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar1) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar1) {
    }

}
