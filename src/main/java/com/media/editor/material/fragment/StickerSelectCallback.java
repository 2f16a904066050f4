/*
 * Subtitle sticker callback that forwards each view and sticker given to applyStyle to the
 * FontOutlineFragment's outline width method, together with the scale fixed at construction;
 * finish does nothing and isEnabled always reports true.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class StickerSelectCallback implements SubtitleStickerListener {
    final FontOutlineFragment owner;
    final float scale;
    StickerSelectCallback(FontOutlineFragment fontOutlineFragment, float scale) {
        this.owner = fontOutlineFragment;
        this.scale = scale;
    }

    @Override
    public void applyStyle(View view, XunfeiSubtitleSticker xunfeiSubtitleSticker) {
        this.owner.applyOutlineWidth(this.scale, view, xunfeiSubtitleSticker);
    }

    @Override
    public void finish() {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
