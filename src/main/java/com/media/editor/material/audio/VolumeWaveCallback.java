/*
 * Receives deferred waveform data for a VolumeWaveView and draws it as bytes, unless the view's
 * waveProcessor has already been cancelled.
 */
package com.media.editor.material.audio;

import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.DeferredCodec;

class VolumeWaveCallback extends Callback2<Object> {
    final VolumeWaveView waveView;

    VolumeWaveCallback(VolumeWaveView view) {
        waveView = view;
    }

    @Override
    public void run(Object rawData) {
        if (!waveView.waveProcessor.isCancelled()) {
            waveView.drawWave(DeferredCodec.toBytes(rawData));
        }
    }
}
