/*
 * Click listener that forwards to CutAudioWaveView.handlePlayToggle with a fixed argument and
 * ignores which view was clicked.
 */
package com.media.editor.material.audio;

import android.view.View;

class WaveResetClickListener implements View.OnClickListener {
    final CutAudioWaveView view;
    WaveResetClickListener(CutAudioWaveView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Every click hands false to handlePlayToggle.
        view.handlePlayToggle(false);
    }
}
