/*
 * Adapts the platform TextWatcher to the WEditText's own watcher. Each event is passed on with the
 * WEditText as an extra first argument, so one listener can tell which field changed.
 */
package com.media.editor.record;

import android.text.Editable;
import android.text.TextWatcher;

class EditTextWatcher implements TextWatcher {

	final RecordEditDialogFragment.WEditText editText;
	EditTextWatcher(RecordEditDialogFragment.WEditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Each callback reads editText.textWatcher at the moment the event arrives. Events are
		// dropped until a watcher is installed, and a replacement takes effect on the next event.
		if (editText.textWatcher != null) {
			editText.textWatcher.beforeTextChanged(editText, s, start, count, after);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (editText.textWatcher != null) {
			editText.textWatcher.onTextChanged(editText, s, start, before, count);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		com.badlogic.utils.Logger2.i("dbg02", "RecordEditDialogFragment-WEditText-afterTextChanged->");
		if (editText.textWatcher != null) {
			editText.textWatcher.afterTextChanged(editText, s);
		}
	}

}
