/*
 * Style callback bound to one color string: applyStyle forwards that color with the target view to
 * the fragment's applyColor and ignores the sticker argument, finish does nothing, and isEnabled
 * always returns true.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class StyleClickListener implements SubtitleStickerListener {

	final FontColorDialogFragment fragment;
	final String color;

	StyleClickListener(FontColorDialogFragment fragment, String pColor) {
		this.fragment = fragment;
		this.color = pColor;
	}

	@Override
	public void finish() {
	}

	@Override
	public void applyStyle(View view, XunfeiSubtitleSticker pSticker) {
		this.fragment.applyColor(this.color,view);
	}

	@Override
	public boolean isEnabled() {
		return true;
	}
}
