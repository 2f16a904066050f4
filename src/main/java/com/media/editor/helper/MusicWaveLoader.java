/*
 * Gets waveform bytes for a music file from the WaveLevel singleton. It returns them at once if
 * getMusicWave already has them; otherwise it loads them asynchronously. Bad input goes to
 * callback.onError with code -1, while a null callback is only logged. Async results pass through
 * WaveCallbackWrapper, which logs how long the wait took.
 */
package com.media.editor.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.qme_glue.QhException;
import com.qihoo.vue.QhMusicWaveCallback;
import com.qihoo.vue.internal.controller.WaveLevel;

import java.io.File;

public class MusicWaveLoader {

    public static void loadMusicWave(String musicFilePath, QhMusicWaveCallback callback) {
        if (callback == null) {
            Log.e("mtest", "audio wave callback is null");
            return;
        }
        if (TextUtils.isEmpty(musicFilePath)) {
            callback.onError(new QhException(-1, "musicFilePath is empty"));
            return;
        }
        File file = new File(musicFilePath);
        if (!file.exists()) {
            callback.onError(new QhException(-1, "musicFilePath is not exist"));
            return;
        }
        // Taken before the lookup, so the logged time covers the whole wait.
        long startTime = System.currentTimeMillis();
        // A non-null result is delivered synchronously on the calling thread, without the timing
        // wrapper.
        byte[] musicWave = WaveLevel.getInstance().getMusicWave(musicFilePath);
        if (musicWave == null) {
            WaveCallbackWrapper callbackWrapper = new WaveCallbackWrapper(startTime, callback);
            // When a load is already running, it may be another file's: its wave reaches the
            // wrapper only when it is this file's, else this file is asked for again once that
            // load has ended (posted, as WaveLevel drops its callback after calling it).
            if (WaveLevel.getInstance().isWaveLoading()) {
                WaveLevel.getInstance().replaceCallback(new QhMusicWaveCallback() {
                    @Override
                    public void onWaveAvailable(byte[] waveData, String tag) {
                        if (musicFilePath.equals(tag)) {
                            callbackWrapper.onWaveAvailable(waveData, tag);
                        } else {
                            // Reruns the whole lookup, so if this file's wave is available by then
                            // it is served at once; otherwise a new load or callback swap starts.
                            new Handler(Looper.getMainLooper()).post(() -> loadMusicWave(musicFilePath, callback));
                        }
                    }

                    @Override
                    public void onError(QhException e) {
                        // Errors are passed on whichever file the running load was for.
                        callbackWrapper.onError(e);
                    }
                });
            } else {
                // No load is running, so a new one starts for this file with the timing wrapper as
                // its callback.
                WaveLevel.getInstance().getMusicWaveAsync(musicFilePath, callbackWrapper);
            }
        } else {
            callback.onWaveAvailable(musicWave, musicFilePath);
        }
    }
}
