package com.media.editor.fragment;

import com.media.editor.video.data.BaseSticker;

/**
 * The previewed subtitle is confirmed: it becomes the current sticker, shown and selected on the
 * timeline.
 */
class StickerConfirmRunnable implements Runnable {
    final EditFragment owner;
    final BaseSticker sticker;

    StickerConfirmRunnable(EditFragment owner, BaseSticker sticker) {
        this.owner = owner;
        this.sticker = sticker;
    }

    @Override
    public void run() {
        owner.currentSticker = sticker;
        owner.subtitleView.showStickerView(sticker);
        owner.timeline.selectSticker(sticker);
    }
}
