/*
 * When waveform data arrives, asks the music slide view to reload its wave data and redraw; the
 * delivered bytes and path are not read, and errors are ignored.
 */
package com.media.editor.view.frameslide;

import com.qihoo.qme_glue.QhException;
import com.qihoo.vue.QhMusicWaveCallback;

class WaveformCallback implements QhMusicWaveCallback {
    final CutMusicSlideView view;

    WaveformCallback(CutMusicSlideView view) {
        this.view = view;
    }

    @Override
    public void onError(QhException e) {
    }

    @Override
    public void onWaveAvailable(byte[] data, String path) {
        this.view.loadWaveData(true);
        this.view.invalidate();
    }
}
