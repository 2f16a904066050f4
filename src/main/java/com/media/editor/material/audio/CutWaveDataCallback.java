/*
 * Deferred callback that converts a wave data result with DeferredCodec.toBytes and has
 * CutAudioWaveView draw it.
 */
package com.media.editor.material.audio;

import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.DeferredCodec;

class CutWaveDataCallback extends Callback2<Object> {
    final CutAudioWaveView owner;
    CutWaveDataCallback(CutAudioWaveView owner) {
        this.owner = owner;
    }

    @Override
    public void run(Object data) {
        // A result that arrives after the playback controller is cancelled is dropped without
        // drawing.
        if (!owner.playbackController.isCancelled()) {
            owner.drawWave(DeferredCodec.toBytes(data));
        }
    }
}
