/*
 * Subtitle sticker listener that applies the alpha chosen by a fixed index to each sticker it
 * receives, through the color fragment.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.video.data.XunfeiSubtitleSticker;

    class SubtitleStickerEditApplier implements SubtitleStickerListener {
        final ColorFragment owner; final int index; SubtitleStickerEditApplier(ColorFragment outer, int idx) { this.owner = outer; this.index = idx; }
        @Override
        public void applyStyle(View view, XunfeiSubtitleSticker sticker) {
            // The index is passed through unchanged. applyAlphaToSticker decides what it maps to.
            owner.applyAlphaToSticker(index, view, sticker);
        }

        @Override
        public boolean isEnabled() { return true; }

        @Override
        public void finish() {}
    }
