/*
 * Sticker style listener tied to an outline dialog and one color string: it always reports itself
 * enabled, does nothing on finish, and applies that color to whatever view it is given.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class OutlineStickerListener implements SubtitleStickerListener {
    final FragmentFontOutlineDialog owner;
    final String colorHex;

    OutlineStickerListener(FragmentFontOutlineDialog owner, String colorHex) {
        this.owner = owner;
        this.colorHex = colorHex;
    }

    @Override // com.media.editor.material.callback.SubtitleStickerListener
    public boolean isEnabled() {
        return true;
    }

    @Override // com.media.editor.material.callback.SubtitleStickerListener
    public void finish() {
    }

    @Override // com.media.editor.material.callback.SubtitleStickerListener
    public void applyStyle(View view, XunfeiSubtitleSticker fontBean) {
        // The sticker bean is ignored, so every view receives the same outline color, the one
        // fixed when this listener was constructed.
        this.owner.applyOutlineColor(this.colorHex, view);
    }
}
