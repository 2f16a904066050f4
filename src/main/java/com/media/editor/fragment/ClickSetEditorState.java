/*
 * Click listener that applies a mode change with true on the FrameSlideFragment, then resets the
 * sticker slide's modes and clears its selected, PiP and pending-audio flags.
 */
package com.media.editor.fragment;

import android.view.View;

class ClickSetEditorState implements View.OnClickListener {
    final FrameSlideFragment owner;

    ClickSetEditorState(FrameSlideFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.applyModeChange(true);

        // Without a sticker slide, only the mode change happens.
        if (owner.getStickerSlide() != null) {
            owner.getStickerSlide().resetModes();
            owner.getStickerSlide().setSelected(false);
            owner.getStickerSlide().setPipMode(false);
            owner.getStickerSlide().setPendingAudio(false);
        }
    }
}
