/*
 * Passes each sticker styling callback to the owner's applyRadius, using the index fixed at
 * construction. It is always enabled and ignores finish.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class SubtitleSelectCallback implements SubtitleStickerListener {
    final OutlineFragment owner;
    final int index;

    SubtitleSelectCallback(OutlineFragment owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void finish() {

    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void applyStyle(View view, XunfeiSubtitleSticker xunfeiSubtitleSticker) {
        // The callback's view and sticker are passed through unchanged.
        owner.applyRadius(index, view, xunfeiSubtitleSticker);
    }
};
