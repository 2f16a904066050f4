/*
 * If the editor fragment is still alive, adds a subtitle overlay through a SubtitleOverlayHelper
 * created on first use. It then schedules SubtitleActionRunnable 500 ms later on the UI handler to
 * open editing for the current sticker.
 */
package com.media.editor.fragment;

import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.helper.SubtitleOverlayHelper;

class StickerInitRunnable implements Runnable {
    StickerInitRunnable(EditFragment editFragment) {
        this.owner = editFragment;
    }

    final EditFragment owner;

    @Override
    public void run() {
        if (!MaterialBaseHelper.isFragmentAlive(owner)) {
            return;
        }
        if (owner.subtitleOverlayHelper == null) {
            owner.subtitleOverlayHelper = new SubtitleOverlayHelper(owner);
        }
        owner.subtitleOverlayHelper.addSubtitle(owner.getContext(), owner);
        owner.uiHandler.postDelayed(new SubtitleActionRunnable(this), 500);
    }

}
