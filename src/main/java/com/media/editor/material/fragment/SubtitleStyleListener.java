/*
 * Applies the owning outline dialog's outline settings to a subtitle sticker, then pushes the
 * sticker to the sticker controller. A null sticker is ignored. A negative outlineSize skips both
 * size and colour, and an empty colour string keeps the sticker's colour, yet the controller
 * update still runs. isEnabled always returns true and finish does nothing.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class SubtitleStyleListener implements SubtitleStickerListener {
    final FragmentFontOutlineDialog owner;

    SubtitleStyleListener(FragmentFontOutlineDialog owner) {
        this.owner = owner;
    }

    @Override
    public void applyStyle(View v, XunfeiSubtitleSticker selectSubtitle) {
        if (selectSubtitle == null) {
            return;
        }
        if (owner.outlineSize >= 0) {
            selectSubtitle.setFontOutlineSize(owner.outlineSize);
            if (!TextUtils.isEmpty(owner.selectedColor)) {
                selectSubtitle.setFontOutlineColor(owner.selectedColor);
            }
        }
        StickerController.getInstance().updateSticker(selectSubtitle, false);
    }

    @Override
    public void finish() {

    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
