/*
 * Keeps the adapter's subtitleTexts array in step with the user's edits. Only afterTextChanged
 * does any work; the other two callbacks are empty.
 */
package com.media.editor.record;

import android.text.Editable;
import android.widget.EditText;

class SubtitleEditWatcher implements RecordEditDialogFragment.StickerTextWatcher {

	final RecordEditDialogFragment.StickerAdapter adapter;
	SubtitleEditWatcher(RecordEditDialogFragment.StickerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void beforeTextChanged(EditText s, CharSequence text, int start, int before, int after) {
	}

	@Override
	public void onTextChanged(EditText s, CharSequence text, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(EditText s, Editable e) {
		// Writes only when a sticker is current and the field carries a ViewHolder tag. It also
		// writes only for the row last touched, whose position SubtitleTouchListener stored in
		// scrollToPosition, so changes reported by other rows are not stored.
		if (adapter.outer.currentSticker != null && s.getTag() != null) {
			final RecordEditDialogFragment.ViewHolder holder = (RecordEditDialogFragment.ViewHolder) s.getTag();
			if (holder.position == adapter.outer.scrollToPosition) {
				adapter.subtitleTexts[holder.position] = e.toString();
			}
		}
	}
}
