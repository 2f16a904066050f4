/*
 * Turns each click into a call to the owning AudioWaveLinearLayout's dealPlayer, always passing
 * false; the clicked view is ignored.
 */
package com.media.editor.material.audio;

import android.view.View;

class WavePlayClickListener implements View.OnClickListener {

    final AudioWaveLinearLayout waveLayout;

    WavePlayClickListener(AudioWaveLinearLayout layout) {
        this.waveLayout = layout;
    }

    @Override
    public void onClick(View v) {
        waveLayout.dealPlayer(false);
    }

}
