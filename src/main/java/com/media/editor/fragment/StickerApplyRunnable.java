/*
 * Tells the timeline that the current audio bean changed as a sticker. The cast throws
 * ClassCastException unless that bean is a StickerObject.
 */
package com.media.editor.fragment;

import com.media.editor.video.data.StickerObject;

class StickerApplyRunnable implements Runnable {
    final FragmentEditPopListener owner;

    StickerApplyRunnable(FragmentEditPopListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.editFragment.timeline.onStickerChanged((StickerObject) owner.editFragment.audioBean);
    }
}
