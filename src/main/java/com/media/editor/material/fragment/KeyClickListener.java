/*
 * Key handler for the subtitle and sticker container that consumes key events and clicks the
 * selected view on key up.
 */
package com.media.editor.material.fragment;

import android.view.KeyEvent;

import com.media.editor.fragment.KeyEventHandler;

class KeyClickListener implements KeyEventHandler {
    final SubtitleStickerContainerFragment owner;

    KeyClickListener(SubtitleStickerContainerFragment subtitleStickerContainerFragment) {
        this.owner = subtitleStickerContainerFragment;
    }

    /**
     * Key down is consumed with no action, so only the release triggers the click.
     */
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        // With no selected view the event is still consumed.
        if (this.owner.selectView != null) {
            this.owner.selectView.performClick();
        }
        return true;
    }
}
