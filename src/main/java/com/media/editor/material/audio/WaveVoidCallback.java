/*
 * Deferred callback for a Void result whose run does nothing; it holds a CutAudioWaveView
 * reference.
 */
package com.media.editor.material.audio;

import com.qihoo.qmev3.deferred.Callback2;

class WaveVoidCallback extends Callback2<Void> {
    final CutAudioWaveView owner;
    WaveVoidCallback(CutAudioWaveView owner) {
        this.owner = owner;
    }

    @Override
    public void run(Void aVoid) {

    }
}
