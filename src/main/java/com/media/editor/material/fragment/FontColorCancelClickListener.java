/*
 * Cancels the font-colour dialog: it dismisses the dialog, then restores the colour and alpha held
 * when it opened. Each value goes to the subtitle path or to the content view, depending on the
 * owner's sticker flag.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

class FontColorCancelClickListener implements View.OnClickListener {
    final FontColorDialogFragment owner;

    FontColorCancelClickListener(FontColorDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dismiss();

        if (!TextUtils.isEmpty(owner.initialColor)) {
            if (owner.isXunfeiSticker) {
                owner.applyColorToSubtitle(owner.initialColor);
            } else {
                owner.applyColor(owner.initialColor, owner.contentView);
            }
        }
        // An empty initial colour is skipped, and alpha is restored only when it lies within 0..1.
        // It is scaled to the progress span: 0.5 with max 100 and min 0 gives 50, and the int cast
        // drops any fraction.
        if (owner.initialAlpha >= 0 && owner.initialAlpha <= 1) {
            int alpha = (int)(owner.initialAlpha * (owner.maxProgress - owner.minProgress));
            if (owner.isXunfeiSticker) {
                owner.setAlphaProgress(alpha);
            } else {
                owner.applyAlphaProgress(alpha, owner.contentView);
            }
        }
    }
}
