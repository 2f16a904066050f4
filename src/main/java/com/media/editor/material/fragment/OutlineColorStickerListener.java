/*
 * Passes each applyStyle call to the owner's applyColor together with the key fixed at
 * construction. finish does nothing and isEnabled always returns true.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class OutlineColorStickerListener implements SubtitleStickerListener {
    final OutlineFragment owner;
    final String key;

    OutlineColorStickerListener(OutlineFragment owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void applyStyle(View view, XunfeiSubtitleSticker sticker) {
        this.owner.applyColor(this.key, view, sticker);
    }

    @Override
    public void finish() {

    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
