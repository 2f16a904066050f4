/*
 * Applies the owner ColorFragment's stored font color and alpha to the current sticker when
 * clicked. Each value goes through one of two apply paths, chosen by the owner's sticker-mode
 * flag.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

class ApplyValueClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // An empty or null color skips the color step, but the alpha step below still runs.
        if (!TextUtils.isEmpty(owner.fontColor)){
            if (owner.isXunfeiSticker) {
                owner.applyFontColor(owner.fontColor);
            } else {
                owner.applyColorToSticker(owner.fontColor, owner.stickerView, owner.subtitleSticker);
            }
        }
        // Alpha is applied only for a fraction in 0..1. It becomes the span alphaMax minus
        // alphaMin times that fraction, truncated, with no alphaMin offset added: a span of 100
        // and a fraction of 0.555 give 55.
        if (owner.fontAlpha >= 0.0f && owner.fontAlpha <= 1.0f) {
            int alphaValue = (int) (owner.fontAlpha * (owner.alphaMax - owner.alphaMin));
            if (owner.isXunfeiSticker) {
                owner.applyAlpha(alphaValue);
            } else {
                owner.applyAlphaToSticker(alphaValue, owner.stickerView, owner.subtitleSticker);
            }
        }
    }

    ApplyValueClickListener(ColorFragment fontColorDialogFragment) {
        this.owner = fontColorDialogFragment;
    }

    final ColorFragment owner;
}
