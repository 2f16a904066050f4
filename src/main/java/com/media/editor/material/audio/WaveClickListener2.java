package com.media.editor.material.audio;

import android.view.View;

class WaveClickListener2 implements View.OnClickListener {

    final AudioWaveLinearLayout waveLayout;

    WaveClickListener2(AudioWaveLinearLayout layout) {
        this.waveLayout = layout;
    }

    @Override
    public void onClick(View v) {
        waveLayout.dealPlayer(false);
    }

}
