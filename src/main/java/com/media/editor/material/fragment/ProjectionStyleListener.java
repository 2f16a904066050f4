/*
 * Pushes the projection color, alpha and width held by FontProjectionFragment onto a subtitle
 * sticker and asks StickerController to update it. Nothing happens without a sticker or with an
 * empty projection color.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class ProjectionStyleListener implements SubtitleStickerListener {
    final FontProjectionFragment editor;

    ProjectionStyleListener(FontProjectionFragment fontProjectionFragment) {
        this.editor = fontProjectionFragment;
    }

    @Override
    public void applyStyle(View view, XunfeiSubtitleSticker xunfeiSubtitleSticker) {
        if (xunfeiSubtitleSticker != null) {
            // alphaProgress is divided by the progress range, so with maxProgress 100 and
            // minProgress 0, a progress of 40 gives 0.4. A result outside 0 to 1 leaves the
            // sticker's alpha unchanged, and a negative width leaves its width unchanged.
            float alpha = (((float) this.editor.alphaProgress) * 1.0f) / ((float) (FontProjectionFragment.maxProgress - FontProjectionFragment.minProgress));
            if (!TextUtils.isEmpty(this.editor.fontProjectionColor)) {
                xunfeiSubtitleSticker.setFontProjectionColor(this.editor.fontProjectionColor);
                if (alpha >= 0.0f && alpha <= 1.0f) {
                    xunfeiSubtitleSticker.setFontProjectionAlpha(alpha);
                }
                if (this.editor.fontProjectionWidth >= 0.0f) {
                    xunfeiSubtitleSticker.setFontProjectionWidth(this.editor.fontProjectionWidth);
                }
                StickerController.getInstance().updateSticker(xunfeiSubtitleSticker, false);
            }
        }
    }

    @Override
    public void finish() {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
