/*
 * UI-thread callback that requestWaveUpdate chains onto the playback controller's stop task; it
 * holds the wave view.
 */
package com.media.editor.material.audio;

import com.qihoo.qmev3.deferred.Callback2;

class DeferredUiCallback extends Callback2<Void> {
    final VolumeWaveView view;

    DeferredUiCallback(VolumeWaveView view) {
        this.view = view;
    }

    @Override
    public void run(Void result) {

    }
}
