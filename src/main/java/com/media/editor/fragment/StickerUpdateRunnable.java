/*
 * While the fragment is attached to an activity, it refreshes the sticker strip with one sticker.
 * Only when that refresh flips whether any stickers exist does it reset the frame view's mode and
 * the music view's editing state; adding the first sticker, for instance, turns false into true
 * and triggers both updates.
 */
package com.media.editor.fragment;

import com.media.editor.video.data.StickerObject;

class StickerUpdateRunnable implements Runnable {
    final FrameSlideFragment owner;
    final StickerObject sticker;

    StickerUpdateRunnable(FrameSlideFragment owner, StickerObject sticker) {
        this.owner = owner;
        this.sticker = sticker;
    }

    @Override
    public void run() {
        if (owner.getActivity() != null) {
            boolean before = owner.stickerSlideView.hasStickers();
            owner.stickerSlideView.refreshStickers(sticker);
            if (before != owner.stickerSlideView.hasStickers()) {
                owner.frameSlideView.setMode(owner.currentMode, owner.stickerSlideView.hasStickers());
                owner.musicSlideView.setEditing(owner.currentMode == FrameSlideFragment.MODE_MUSIC, owner.stickerSlideView.hasStickers(), owner.currentMode);
            }
        }
    }
}
