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
        // Returns when there is no controller, or when the key is empty and either the index is -1
        // or there is no filter.
        if ((owner.effectController == null || "".equals(owner.effectKey))
                && (owner.effectController == null || owner.effectIndex == -1 || owner.currentFilter == null)) {
            return;
        }
        if (owner.effectController != null) {
            owner.effectController.effectAnimDo(
                    true, true, owner.baseTime, false, true, null);
        }
        owner.removeCurrentEffect();
        // The key is reset to empty, and -1, -1 is passed to changeSelection.
        owner.effectKey = "";
        owner.changeSelection(-1, -1);
        // The sticker track's selection is cleared too, when the frame slide exists.
        if (owner.effectController.getFragment_FrameSlide() != null) {
            owner.effectController.getFragment_FrameSlide().getStickerSlide().clearSelection();
        }
    }
}
