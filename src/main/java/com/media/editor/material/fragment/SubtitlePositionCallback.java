/*
 * When called back, looks up the child at the owner's backgroundLayer in a container fixed at
 * construction, then applies the owner's colorBefore and radiusBefore at the given scale.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.helper.ArtStyleApplier;
import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.material.view.BaseSubtitleTextView;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class SubtitlePositionCallback implements SubtitleStickerListener {
    final OutlineFragment owner;
    final BaseSubtitleRelativeView container;
    final float scale;

    SubtitlePositionCallback(OutlineFragment owner, BaseSubtitleRelativeView view, float scale) {
        this.owner = owner;
        container = view;
        this.scale = scale;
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
        // The target comes from the captured container rather than the callback's view, and it
        // must be a BaseSubtitleTextView.
        BaseSubtitleTextView target = (BaseSubtitleTextView) container.getChildAt(owner.backgroundLayer);
        // getChildAt returns null for an index outside the container, and then nothing is applied.
        if (target == null) {
            return;
        }
        ArtStyleApplier.applyBackground(target, owner.colorBefore, owner.radiusBefore, scale);
    }
};
