/*
 * Click listener that passes every click on its view to VolumeWaveView.dealPlayer, always with
 * false as the argument.
 */
package com.media.editor.material.audio;

import android.view.View;

class WaveClickListener implements View.OnClickListener {
   final VolumeWaveView target;
    WaveClickListener(VolumeWaveView ref) {
        target = ref;
    }

    @Override
    public void onClick(View v) {
        target.dealPlayer(false);
    }
}
