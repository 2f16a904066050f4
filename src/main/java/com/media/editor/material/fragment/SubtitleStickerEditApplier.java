package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.video.data.XunfeiSubtitleSticker;

    /**
     * Applies the style at a fixed index to each found sticker. Missing stickers are ignored, and
     * an update is always requested.
     */
    class SubtitleStickerEditApplier implements SubtitleStickerListener {
        final FontColorDialogFragment owner; final int index; SubtitleStickerEditApplier(FontColorDialogFragment outer, int idx) { this.owner = outer; this.index = idx; }
        @Override
        public void onStickerFound(View view, XunfeiSubtitleSticker sticker) {
            owner.applyStyleAt(index, view, sticker);
        }

        @Override
        public boolean shouldUpdate() { return true; }

        @Override
        public void onStickerMissing() {}
    }
