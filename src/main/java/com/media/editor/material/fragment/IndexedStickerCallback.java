/*
 * Calls host.applyAlphaProgress with the index fixed at construction and the view it receives,
 * ignoring the sticker. finish does nothing and isEnabled always returns true.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class IndexedStickerCallback implements SubtitleStickerListener {
    final FontColorDialogFragment host;
    final int index;

    IndexedStickerCallback(FontColorDialogFragment fontColorDialogFragment, int index) {
        host = fontColorDialogFragment;
        this.index = index;
    }

    public void applyStyle(View unused, XunfeiSubtitleSticker xunfeiSubtitleSticker) {
        host.applyAlphaProgress(index, unused);
    }

    public void finish() {
    }

    public boolean isEnabled() {
        return true;
    }
}
