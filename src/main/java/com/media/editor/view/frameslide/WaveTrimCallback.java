/*
 * Waveform callback for MusicTrimView: when data for a file becomes available, it logs the
 * milliseconds elapsed since the start time given at construction and makes the view reload its
 * waveform, ignoring the passed bytes. Errors are ignored.
 */
package com.media.editor.view.frameslide;

import com.qihoo.qme_glue.QhException;
import com.qihoo.vue.QhMusicWaveCallback;

import com.badlogic.utils.Logger2;

class WaveTrimCallback implements QhMusicWaveCallback {
    final MusicTrimView view;
    final long startTime;

    WaveTrimCallback(MusicTrimView musicTrimView, long startTime) {
        this.view = musicTrimView;
        this.startTime = startTime;
    }

    @Override
    public void onWaveAvailable(byte[] data, String file) {
        Logger2.i("mtest", "audio trim get data time: " + (System.currentTimeMillis() - this.startTime), new Object[0]);
        this.view.loadWaveData();
    }

    @Override
    public void onError(QhException e) {
    }
}
