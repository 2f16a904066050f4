/*
 * Receives confirm and cancel events from a choice bar for a sticker classify fragment; both
 * handlers do nothing.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.ChoiceBarView;

class CancelCallback implements ChoiceBarView.ChoiceBarListener {
    final StickerClassifyFragment owner;

    CancelCallback(StickerClassifyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {}

    @Override
    public void onCancel() {}
}
