/*
 * Subtitle sticker listener that applies a fixed color string, captured at construction, to each
 * sticker handed to it.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.video.data.XunfeiSubtitleSticker;

    class SubtitleFontApplier implements SubtitleStickerListener {
        final ColorFragment owner; final String fontName; SubtitleFontApplier(ColorFragment outer, String font) { this.owner = outer; this.fontName = font; }
        @Override
        public boolean isEnabled() { return true; }

        @Override
        public void finish() {}

        @Override
        public void applyStyle(View view, XunfeiSubtitleSticker sticker) {
            // Uses the same method the color picker uses for a single sticker.
            owner.applyColorToSticker(fontName, view, sticker);
        }
    }
