/*
 * Zooms the wave on the clicked segment, using the index, position and value in the
 * AudioItemHolder stored as the view's tag.
 */
package com.media.editor.material.audio;

import android.view.View;

class WaveSegmentClickListener implements View.OnClickListener {
    final CutAudioWaveView owner;
    WaveSegmentClickListener(CutAudioWaveView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must carry an AudioItemHolder tag; a missing tag fails with a
        // NullPointerException, and a tag of another type fails with a ClassCastException.
        CutAudioWaveView.AudioItemHolder h = (CutAudioWaveView.AudioItemHolder) v.getTag();
        owner.zoomWave(h.itemIndex, h.itemPosition, h.itemValue);
    }
}
