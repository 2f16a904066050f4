package com.media.editor.view.frameslide;

import com.qihoo.qme_glue.QhException;
import com.qihoo.vue.QhMusicWaveCallback;

/**
 * Passes each waveform byte array to the audio view to draw; the string argument is not used.
 */
class WaveCallbackAdapter implements QhMusicWaveCallback {
    final MusicAudioView audioView;

    WaveCallbackAdapter(MusicAudioView audioView) {
        this.audioView = audioView;
    }

    @Override
    public void onWaveAvailable(byte[] data, String s) {
        audioView.buildWave(data);
    }

    @Override
    public void onError(QhException e) {

    }
}
