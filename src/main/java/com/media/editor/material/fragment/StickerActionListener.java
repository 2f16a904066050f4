/*
 * Subtitle sticker listener that always reports itself enabled and does nothing on finish. For
 * each styled view, it passes the strength fixed at construction to the owning dialog's
 * applyOutlineWidth.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.video.data.XunfeiSubtitleSticker;

/**
 * 字幕贴纸监听器
 */
class StickerActionListener implements SubtitleStickerListener {
    final FragmentFontOutlineDialog owner;
    final float strength;

    StickerActionListener(FragmentFontOutlineDialog fragment, float strength) {
        owner = fragment;
        this.strength = strength;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void finish() {
    }

    @Override
    public void applyStyle(final View view, final XunfeiSubtitleSticker xunfeiSubtitleSticker) {
        final float f = strength;
        owner.applyOutlineWidth(f, view);
    }
}
