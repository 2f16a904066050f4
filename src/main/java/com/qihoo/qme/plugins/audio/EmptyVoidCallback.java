/*
 * No-op continuation for a Void deferred task, used after stopping the wave task.
 */
package com.qihoo.qme.plugins.audio;

import com.qihoo.qmev3.deferred.Callback2;

class EmptyVoidCallback extends Callback2<Void> {

    final VolumeWaveView owner;

    EmptyVoidCallback(VolumeWaveView view){
        owner = view;
    }
    @Override
    public void run(Void result) {
    }
}
