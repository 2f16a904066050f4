/*
 * Dismiss listener that, on close, reports SUBTITLE mode with false to the mode-change listener of
 * its owner's owner, skipping the call when no listener is set.
 */
package com.media.editor.material.helper;

import android.content.DialogInterface;

import com.media.editor.material.bean.MaterialTypeEnum;

class SubtitleDismissListener implements DialogInterface.OnDismissListener {
	final StickerEditListener owner;

	SubtitleDismissListener(StickerEditListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (owner.owner.modeChangeListener != null) {
			owner.owner.modeChangeListener.onModeChanged(MaterialTypeEnum.SUBTITLE, false);
		}
	}
}
