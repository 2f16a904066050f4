/*
 * Copies the color fragment's current font color and alpha onto each subtitle sticker it receives.
 * Then it pushes the update through the shared sticker controller.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.XunfeiSubtitleSticker;

    class SubtitleStickerUpdater implements SubtitleStickerListener {
        final ColorFragment owner; SubtitleStickerUpdater(ColorFragment outer) { this.owner = outer; }
        @Override
        public void applyStyle(View view, XunfeiSubtitleSticker sticker) {
            if (sticker == null) {
                return;
            }
            // An empty color leaves the sticker's color unchanged.
            if (!TextUtils.isEmpty(owner.fontColor)) {
                sticker.setFontColor(owner.fontColor);
            }
            // Only an alpha from 0 to 1 is applied. For example, -1 leaves the sticker's alpha
            // unchanged.
            if (owner.fontAlpha >= 0.0F && owner.fontAlpha <= 1.0F) {
                sticker.setFontAlpha(owner.fontAlpha);
            }
            // The sticker is updated even when neither value was applied.
            StickerController.getInstance().updateSticker(sticker, false);
        }

        @Override
        public boolean isEnabled() { return true; }

        @Override
        public void finish() {}
    }
