package com.media.editor.fragment;

/**
 * Posted after a sticker is selected on the timeline: the sticker track lays out its layers again.
 */
class StickerLayerRunnable implements Runnable {
    final FrameSlideFragment owner;

    StickerLayerRunnable(FrameSlideFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.stickerSlideView != null) {
            owner.stickerSlideView.refreshStickers(null);
        }
    }
}
