package com.qihoo.vue;

import com.qihoo.qme_glue.QhException;

/**
 * Receives the waveform of a music file, one chunk at a time, from WaveLevel.
 */
public interface QhMusicWaveCallback {
    void onWaveAvailable(byte[] waveData, String tag);

    void onError(QhException e);
}
