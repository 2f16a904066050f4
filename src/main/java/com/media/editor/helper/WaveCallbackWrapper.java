/*
 * Passes wave results and errors straight to the wrapped callback, logging on success how many
 * milliseconds have passed since startTime.
 */
package com.media.editor.helper;

import com.qihoo.qme_glue.QhException;
import com.qihoo.vue.QhMusicWaveCallback;

import com.badlogic.utils.Logger2;

final class WaveCallbackWrapper implements QhMusicWaveCallback {
    final long startTime;
    final QhMusicWaveCallback callback;

    WaveCallbackWrapper(long startTime, QhMusicWaveCallback callback) {
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void onError(QhException e) {
        callback.onError(e);
    }

    @Override
    public void onWaveAvailable(byte[] bytes, String s) {
        // loadMusicWave takes startTime before its synchronous lookup, so this time includes that
        // lookup as well as the async load.
        Logger2.i("mtest", "audio trim get data time: " + (System.currentTimeMillis() - startTime));
        callback.onWaveAvailable(bytes, s);
    }
}
