/*
 * Confirm handler for the outline dialog. It closes the dialog, then reapplies the dialog's stored
 * initial color and outline size. When isXunfeiSticker is set, each value goes through the font
 * methods; otherwise it goes through the outline methods on contentView.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

class DialogConfirmListener implements View.OnClickListener {
    final FragmentFontOutlineDialog dialog;

    DialogConfirmListener(FragmentFontOutlineDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // An empty initialColor skips the color step, but the size step below always runs.
        if (!TextUtils.isEmpty(this.dialog.initialColor)) {
            if (this.dialog.isXunfeiSticker) {
                this.dialog.applyFontColor(this.dialog.initialColor);
            } else {
                this.dialog.applyOutlineColor(this.dialog.initialColor, this.dialog.contentView);
            }
        }
        // A negative outlineValue applies a width of 0 instead of leaving the outline as it was.
        if (this.dialog.outlineValue >= 0.0f) {
            if (this.dialog.isXunfeiSticker) {
                this.dialog.updateOutlineSize(this.dialog.outlineValue);
            } else {
                this.dialog.applyOutlineWidth(this.dialog.outlineValue, this.dialog.contentView);
            }
        } else if (this.dialog.isXunfeiSticker) {
            this.dialog.updateOutlineSize(0.0f);
        } else {
            this.dialog.applyOutlineWidth(0.0f, this.dialog.contentView);
        }
    }
}
