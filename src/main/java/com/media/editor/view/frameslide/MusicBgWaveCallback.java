/*
 * Waveform callback for NewMusicBgSlideView: when data arrives, it enables dragging and redraws
 * the view without reading the passed bytes or path. Errors are ignored.
 */
package com.media.editor.view.frameslide;

import com.qihoo.qme_glue.QhException;
import com.qihoo.vue.QhMusicWaveCallback;

class MusicBgWaveCallback implements QhMusicWaveCallback {
    final NewMusicBgSlideView view;

    MusicBgWaveCallback(NewMusicBgSlideView newMusicBgSlideView) {
        this.view = newMusicBgSlideView;
    }

    @Override
    public void onWaveAvailable(byte[] data, String filePath) {
        this.view.setDragEnabled(true);
        this.view.invalidate();
    }

    @Override
    public void onError(QhException qhException) {
    }
}
