/*
 * Sticker style callback that applies a colour and progress, both fixed at construction, as a
 * shadow to whatever view the caller passes. The sticker argument is not used.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class XunfeiSubtitleCallback implements SubtitleStickerListener {
    final FontProjectionFragment fragment;
    final String color;
    final int progress;

    XunfeiSubtitleCallback(FontProjectionFragment fontProjectionFragment, String color, int progress) {
        this.fragment = fontProjectionFragment;
        this.color = color;
        this.progress = progress;
    }

    @Override
    public void applyStyle(View view, XunfeiSubtitleSticker xunfeiSubtitleSticker) {
        this.fragment.applyShadowColor(this.color, this.progress, view);
    }

    @Override
    public void finish() {
    }

    /**
     * Always reports itself as enabled, and finish does nothing, so the only effect is in
     * applyStyle.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }
}
