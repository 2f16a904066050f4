/*
 * Takes loaded PCM for the owner's wave task and redraws the wave from its bytes, but skips the
 * result while the task reports it is switching.
 */
package com.qihoo.qme.plugins.audio;

import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.DeferredCodec;

class WaveDataCallback extends Callback2<Object> {

    final VolumeWaveView owner;
    WaveDataCallback(VolumeWaveView view){
        owner = view;
    }
    @Override
    public void run(Object pcm) {
        if (!owner.waveTask.isSwitching()) {
            owner.drawWave(DeferredCodec.toBytes(pcm));
        }
    }
}
