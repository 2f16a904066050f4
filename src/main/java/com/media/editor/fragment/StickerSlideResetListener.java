/*
 * On a key-frame reset from the sticker slide view, writes a debug log and has the owning
 * fragment's timeline collect its clip ids again.
 */
package com.media.editor.fragment;

import com.badlogic.utils.Logger2;
import com.media.editor.view.frameslide.NewStickerSlideView;

class StickerSlideResetListener implements NewStickerSlideView.KeyFrameClickListener {

    final PipEditPopHandler pipEditPopHandler;

    StickerSlideResetListener(PipEditPopHandler pipEditPopHandler) {
        this.pipEditPopHandler = pipEditPopHandler;
    }

    @Override
    public void reset() {
        Logger2.d("ssssss", "reset: ");
        pipEditPopHandler.owner.timeline.collectClipIds();
    }
}
