/*
 * Sticker callback that applies the owner's shadow to the given view, using the text and index
 * captured at construction. It always reports enabled, and its finish step does nothing.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class SubtitleClickCallback implements SubtitleStickerListener {
    final SubtitleProjectionFragment owner;

    final String text;

    final int index;

    SubtitleClickCallback(SubtitleProjectionFragment owner, String name, int position) {
        this.owner = owner;
        this.text = name;
        this.index = position;
    }

    @Override
    public void applyStyle(View view, XunfeiSubtitleSticker object) {
        // Only the captured text and index and the view are used here; the sticker argument plays
        // no part.
        this.owner.applyShadow(text, index, view);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void finish() {
    }
}
