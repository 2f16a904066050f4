/*
 * Applies the owner's projection color, alpha and width to a subtitle sticker, then asks
 * StickerController to update it. A null sticker or an empty color leaves the sticker untouched
 * and skips the update.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class SubtitleFontStyleListener implements SubtitleStickerListener {
    final SubtitleProjectionFragment owner;

    SubtitleFontStyleListener(SubtitleProjectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void applyStyle(View view, XunfeiSubtitleSticker object) {
        XunfeiSubtitleSticker xunfeiSubtitleSticker = object;
        if (xunfeiSubtitleSticker != null) {
            // Alpha is progressValue divided by the span maxProgress - minProgress; with a span of
            // 100, a value of 40 gives 0.4. A result outside 0..1 leaves alpha unchanged.
            float progress = ((float) this.owner.progressValue) * 1f / (SubtitleProjectionFragment.maxProgress - SubtitleProjectionFragment.minProgress);
            if (!TextUtils.isEmpty(this.owner.currentColor)) {
                xunfeiSubtitleSticker.setFontProjectionColor(this.owner.currentColor);

                if (progress >= 0f && progress <= 1f) {
                    xunfeiSubtitleSticker.setFontProjectionAlpha(progress);
                }

                // A negative projectionWidth leaves the width unchanged, while color and alpha are
                // still applied.
                if (this.owner.projectionWidth >= 0f) {
                    xunfeiSubtitleSticker.setFontProjectionWidth(this.owner.projectionWidth);
                }

                StickerController.getInstance().updateSticker(xunfeiSubtitleSticker, false);
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void finish() {
    }
}
