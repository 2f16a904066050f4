/*
 * Applies the host's outline width and colour to each subtitle sticker and updates it through
 * StickerController without saving. finish clears the controller's current sticker by passing
 * null.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class OutlineStickerCallback implements SubtitleStickerListener {
    final FontOutlineFragment host;

    OutlineStickerCallback(FontOutlineFragment host) {
        this.host = host;
    }

    public void applyStyle(View unused, XunfeiSubtitleSticker sticker) {
        if (sticker == null) {
            return;
        }
        // A negative width, for example -1, skips both the size and the colour, but the sticker is
        // still sent to updateStickerNoSave below; an empty colour keeps the sticker's existing
        // outline colour.
        if (host.outlineWidth >= 0f) {
            sticker.setFontOutlineSize(host.outlineWidth);
            if (!TextUtils.isEmpty(host.selectedColor)) {
                sticker.setFontOutlineColor(host.selectedColor);
            }
        }

        StickerController.getInstance().updateStickerNoSave(sticker, false);
    }

    public void finish() {
        // Set current Sticker null
        StickerController.getInstance().updateSticker(null, false);
    }

    public boolean isEnabled() {
        return true;
    }
}
