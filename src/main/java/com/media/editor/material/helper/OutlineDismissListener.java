/*
 * When its dialog is dismissed, reports MaterialTypeEnum.SUBTITLE with false to the
 * modeChangeListener held by the StickerEditListener's owner; if no such listener is set, the
 * dismiss has no effect.
 */
package com.media.editor.material.helper;

import android.content.DialogInterface;

import com.media.editor.material.bean.MaterialTypeEnum;

class OutlineDismissListener implements DialogInterface.OnDismissListener {
    final StickerEditListener owner;

    OutlineDismissListener(StickerEditListener stickerEditListener) {
        this.owner = stickerEditListener;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        if (this.owner.owner.modeChangeListener != null) {
            this.owner.owner.modeChangeListener.onModeChanged(MaterialTypeEnum.SUBTITLE, false);
        }
    }
}
