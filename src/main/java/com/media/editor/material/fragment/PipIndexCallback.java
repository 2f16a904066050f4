package com.media.editor.material.fragment;

import com.media.editor.material.helper.PipControllerHelper;

/**
 * Receives the index of a newly added picture-in-picture sticker and passes it on to the owning
 * fragment.
 */
class PipIndexCallback implements PipControllerHelper.PipAddedCallback {
    final StickerClassifyFragment f; PipIndexCallback(StickerClassifyFragment owner) { this.f = owner; }
    @Override
    public void onAdded(int index) {
        f.addedStickerId = index;
        // The selection is synced only when the parent is the subtitle/sticker container;
        // `instanceof` already rejects null.
        if(f.getParentFragment() != null && f.getParentFragment() instanceof SubtitleStickerContainerFragment) {
            ((SubtitleStickerContainerFragment)f.getParentFragment()).syncSelection();
        }
    }
}
