/*
 * Handles the close click of the mask panel: it restores the edit fragment's top sign and
 * controls, redraws the sticker slide if there is one, saves, dismisses the panel and hides
 * undo/redo.
 */
package com.media.editor.material.audio;

import android.view.View;

import com.media.editor.video.PlayerLayoutControler;

class MaskCloseListener implements View.OnClickListener {
    final PipMaskFragment owner;

    MaskCloseListener(PipMaskFragment pipMaskFragment) {
        this.owner = pipMaskFragment;
    }

    @Override
    public void onClick(View view) {
        if (owner.editFragment != null) {
            owner.editFragment.showVIPTopSign(false, "mask");
            owner.editFragment.setEditControlsHidden(false);
            // Both the frame slide and its sticker slide are checked, since either getter may
            // return null here.
            if (owner.editFragment.getFragment_FrameSlide() != null && owner.editFragment.getFragment_FrameSlide().getStickerSlide() != null) {
                owner.editFragment.getFragment_FrameSlide().getStickerSlide().invalidate();
            }
        }
        owner.saveAndRefresh();
        owner.dismissAnimated(false);
        PlayerLayoutControler.getInstance().setUndoRedoVisible(false);
    }
}
