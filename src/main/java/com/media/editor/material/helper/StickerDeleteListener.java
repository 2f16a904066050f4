/*
 * Handles the sticker delete popup for StickerEncapsulationHelper. Dismissing only deselects the
 * current view. Confirming deletes the sticker from the subtitle view and, when currentSticker is
 * set, removes it from StickerController by its index.
 */
package com.media.editor.material.helper;

import com.media.editor.fragment.EditFragment;
import com.media.editor.pop.subpop.StickerDeletePop;
import com.media.editor.video.StickerController;

import com.badlogic.utils.Logger2;

class StickerDeleteListener implements StickerDeletePop.StickerDeleteListener {
    final StickerEncapsulationHelper owner;

    StickerDeleteListener(StickerEncapsulationHelper helper) {
        this.owner = helper;
    }

    @Override
    public void dismiss() {
        owner.subtitleView.unselectCurrentView();
    }

    @Override
    public void onDeleteSelected() {
        owner.subtitleView.onDeleteSticker();
        // When currentSticker is null the view-side delete still happens and only a log line is
        // written.
        if (owner.currentSticker != null) {
            StickerController.getInstance().removeSticker(owner.currentSticker.getIndex());
        } else {
            Logger2.i(EditFragment.class.getName(), " deleteSticker mSticker is null " + owner.currentSticker, new Object[0]);
        }

    }
}
