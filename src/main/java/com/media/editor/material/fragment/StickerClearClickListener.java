package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.video.data.StickerObject;

/** Clears the current sticker effect when clicked. */
class StickerClearClickListener implements View.OnClickListener {
    final VisualEffectMainFragment owner;

    StickerClearClickListener(VisualEffectMainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Returns when there is no setting, or when the tag is empty and either the helper is -1
        // or there is no sticker view.
        if ((owner.currentSetting == null || "".equals(owner.currentTag))
                && (owner.currentSetting == null || owner.materialHelper == -1 || owner.stickerView == null)) {
            return;
        }
        if (owner.currentSetting != null) {
            owner.currentSetting.effectAnimDo(
                    true, true, owner.effectId, false, true, null);
        }
        owner.resetSticker();
        // The tag is reset to empty, and -1, -1 is passed to updateSticker.
        owner.currentTag = "";
        owner.updateSticker(-1, -1);
        // The frame slide's sticker is cleared too, when it exists.
        if (owner.currentSetting.getFragment_FrameSlide() != null) {
            owner.currentSetting.getFragment_FrameSlide().setSticker((StickerObject) null);
        }
    }
}
