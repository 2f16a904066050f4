/*
 * Passes waveform data arriving through QhMusicWaveCallback to the MusicAudioView given at
 * construction, via the static MusicAudioView.applyWave.
 */
package com.media.editor.view.frameslide;

import com.qihoo.qme_glue.QhException;
import com.qihoo.vue.QhMusicWaveCallback;

class WaveCallbackAdapter implements QhMusicWaveCallback {
    final MusicAudioView view;

    WaveCallbackAdapter(MusicAudioView musicAudioView) {
        this.view = musicAudioView;
    }

    @Override
    public void onWaveAvailable(byte[] waves, String path) {
        MusicAudioView.applyWave(this.view, waves);
    }

    @Override
    public void onError(QhException error) {
    }
}
