package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class SubtitleStickerCallback implements SubtitleStickerListener {
    final FontOutlineFragment owner;
    final String path;

    SubtitleStickerCallback(FontOutlineFragment fontColorFragment, String path) {
        owner = fontColorFragment;
        this.path = path;
    }

    /**
     * Passes the stored path to the owner with each view and sticker. finish does nothing,
     * and the callback is always enabled.
     */
    public void applyStyle(View view, XunfeiSubtitleSticker sticker) {
        owner.applyOutlineColor(path, view, sticker);
    }

    public void finish() {
    }

    public boolean isEnabled() {
        return true;
    }
}
