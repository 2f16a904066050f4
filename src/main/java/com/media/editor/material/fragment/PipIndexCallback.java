/*
 * Receives the index of a newly added picture-in-picture sticker, stores it on the sticker
 * classify fragment, and asks a SubtitleStickerContainerFragment parent, if any, to sync its
 * selection.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.helper.PipControllerHelper;

class PipIndexCallback implements PipControllerHelper.PipAddedCallback {
    final StickerClassifyFragment fragment; PipIndexCallback(StickerClassifyFragment owner) { this.fragment = owner; }
    @Override
    public void onAdded(int index) {
        fragment.addedStickerId = index;
        if(fragment.getParentFragment() != null && fragment.getParentFragment() instanceof SubtitleStickerContainerFragment) {
            ((SubtitleStickerContainerFragment)fragment.getParentFragment()).syncSelection();
        }
    }
}
