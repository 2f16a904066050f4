/*
 * Waveform callback for the audio trim page. Both outcomes return early if the fragment is no
 * longer alive; otherwise they mark the trim listener done and stop and hide the loading view.
 * Success also hides the wave loading text and passes the waveform bytes to the wave view. An
 * error leaves the wave view untouched.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.material.MaterialBaseHelper;
import com.qihoo.qme_glue.QhException;
import com.qihoo.vue.QhMusicWaveCallback;

/**
 * 音频裁剪页：获取音频波形
 */
class MusicWaveCallback implements QhMusicWaveCallback {
    final AudioExtractTrimFragment owner;

    MusicWaveCallback(AudioExtractTrimFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onWaveAvailable(byte[] waveData, String tag) {
        if (!MaterialBaseHelper.isFragmentAlive(owner)) {
            return;
        }
        owner.waveLoadingText.setVisibility(View.GONE);
        owner.trimListener.markDone();
        owner.loadingView.stopLoading();
        owner.loadingRoot.setVisibility(View.GONE);
        owner.waveView.setWaveData(waveData);
    }

    @Override
    public void onError(QhException e) {
        if (!MaterialBaseHelper.isFragmentAlive(owner)) {
            return;
        }
        owner.trimListener.markDone();
        owner.loadingView.stopLoading();
        owner.loadingRoot.setVisibility(View.GONE);
    }
}
