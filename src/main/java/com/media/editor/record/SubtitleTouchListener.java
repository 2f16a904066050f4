/*
 * Makes a touched subtitle field the current one. On press it installs the adapter's text watcher
 * and records the row's sticker and position in the fragment. On release or cancel it sets the
 * list's scroll touch mark.
 */
package com.media.editor.record;

import android.view.MotionEvent;
import android.view.View;

class SubtitleTouchListener implements View.OnTouchListener {

	final RecordEditDialogFragment.StickerAdapter adapter;
	SubtitleTouchListener(RecordEditDialogFragment.StickerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			try {
				// Cleared before the cast. If the tag lookup or cast fails, no sticker from a
				// previously touched row stays current.
				adapter.outer.currentSticker = null;
				((RecordEditDialogFragment.WEditText) v).setWTextWatcher(adapter.textWatcher);
				RecordEditDialogFragment.ViewHolder holderEditText = (RecordEditDialogFragment.ViewHolder) v.getTag();
				adapter.outer.currentSticker = holderEditText.sticker;
				// SubtitleEditWatcher compares against this position, so this assignment decides
				// which row's edits are kept.
				adapter.outer.scrollToPosition = holderEditText.position;
				com.badlogic.utils.Logger2.i("dbg02", "MainListAdapter-OnTouchListener-curRecordSubtitleSticker_edit.strText->" + adapter.outer.currentSticker.strText);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			adapter.outer.listView.setScrollViewTouchMark(true);
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			adapter.outer.listView.setScrollViewTouchMark(true);
		}
		return false; //为false时,EditText才能获取焦点
	}
}
