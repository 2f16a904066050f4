/*
 * Copies the fragment's chosen background color, opacity and corner radius onto its
 * subtitleSticker when the style callback fires; finish does nothing and isEnabled always returns
 * true.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class SubtitleBackgroundListener implements SubtitleStickerListener {
    final OutlineFragment owner;

    SubtitleBackgroundListener(OutlineFragment subtitleBackgroundFragment) {
        this.owner = subtitleBackgroundFragment;
    }

    @Override
    public void finish() {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void applyStyle(View view, XunfeiSubtitleSticker xunfeiSubtitleSticker) {
        // The passed sticker is only checked for null; the values are written to the owner's
        // subtitleSticker.
        if (xunfeiSubtitleSticker != null) {
            this.owner.subtitleSticker.backgroundColor = this.owner.backgroundColor;
            // Alpha is stored as a fraction, so alphaPercent 60 becomes 0.6f, while radiusPercent
            // is copied unchanged.
            this.owner.subtitleSticker.backgroundAlpha = (float) this.owner.alphaPercent * 1.0f / 100.0f;
            this.owner.subtitleSticker.backgroundRadius = this.owner.radiusPercent;
        }
    }
}
