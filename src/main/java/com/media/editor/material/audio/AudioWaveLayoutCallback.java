/*
 * Deferred callback for a Void result whose run does nothing; it holds the AudioWaveLinearLayout
 * passed at construction.
 */
package com.media.editor.material.audio;

import com.qihoo.qmev3.deferred.Callback2;

class AudioWaveLayoutCallback extends Callback2<Void> {
    final AudioWaveLinearLayout owner;
    AudioWaveLayoutCallback(AudioWaveLinearLayout owner) {
        this.owner = owner;
    }

    @Override
    public void run(Void aVoid) {

    }
}
