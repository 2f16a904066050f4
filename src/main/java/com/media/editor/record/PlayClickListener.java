/*
 * Starts playback for the list row whose view was clicked, through the fragment that owns the
 * adapter.
 */
package com.media.editor.record;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

	final RecordEditDialogFragment.StickerAdapter adapter;
	PlayClickListener(RecordEditDialogFragment.StickerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		try {
			// The clicked view's tag must be a ViewHolder. A wrong tag or a null reference lands
			// in the catch, which prints the trace and ignores the click.
			RecordEditDialogFragment.ViewHolder holder = (RecordEditDialogFragment.ViewHolder) v.getTag();
			com.badlogic.utils.Logger2.i("dbg02", "RecordEditDialogFragment-MainListAdapter-mOnClickListener_play->" + holder.position);
			adapter.outer.startPlayback(v.getContext(), holder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
