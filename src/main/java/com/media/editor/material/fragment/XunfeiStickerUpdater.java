/*
 * Listener that applies the owner dialog's chosen font color and alpha to the Xunfei subtitle
 * sticker it receives, then pushes that sticker to StickerController.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class XunfeiStickerUpdater implements SubtitleStickerListener {
    final FontColorDialogFragment owner;

    XunfeiStickerUpdater(FontColorDialogFragment owner) {
        this.owner = owner;
    }

    public void applyStyle(View view, XunfeiSubtitleSticker sticker) {
        if (sticker == null) {
            return;
        }
        if (!TextUtils.isEmpty(owner.selectedColor)) {
            sticker.setFontColor(owner.selectedColor);
        }
        // Alpha is applied only within 0 to 1, so 0.5 is set while -1 or 1.5 keep the sticker's
        // alpha. The update below still runs even when neither the color nor the alpha was
        // applied.
        if (owner.fontAlpha >= 0.0f && owner.fontAlpha <= 1.0f) {
            sticker.setFontAlpha(owner.fontAlpha);
        }
        StickerController.getInstance().updateSticker(sticker, false);
    }

    public void finish() {
    }

    public boolean isEnabled() {
        return true;
    }
}
