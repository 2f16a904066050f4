/*
 * When a music waveform becomes available, tells the sticker slide view to reload its wave data
 * and redraw. Errors are ignored, so the view keeps its current wave data.
 */
package com.media.editor.view.frameslide;

import com.qihoo.qme_glue.QhException;
import com.qihoo.vue.QhMusicWaveCallback;

class StickerWaveReloadCallback implements QhMusicWaveCallback {
    final NewStickerSlideView view;

    StickerWaveReloadCallback(NewStickerSlideView newStickerSlideView) {
        this.view = newStickerSlideView;
    }

    @Override
    public void onWaveAvailable(byte[] waves, String path) {
        this.view.reloadWaveData();
        this.view.invalidate();
    }

    @Override
    public void onError(QhException error) {
    }
}
