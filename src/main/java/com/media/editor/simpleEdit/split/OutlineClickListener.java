/*
 * Handles a tap on an outline thumbnail. It reads the holder stored in the view's tag, marks that
 * position selected and passes its item to the split screen. It then redraws the list, asks the
 * pager to move to the position and reports an analytics event when not running overseas.
 */
package com.media.editor.simpleEdit.split;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;

class OutlineClickListener implements View.OnClickListener {
	final SplitOutlineAdapter	adapter;
	OutlineClickListener(SplitOutlineAdapter adapter) {
		this.adapter= adapter;
	}
	@Override
	public void onClick(View view) {
		// Any exception, such as a view whose tag is not a holder, is printed and swallowed, so
		// the tap does nothing.
		try {
			SplitOutlineAdapter.OutlineViewHolder viewHolder = (SplitOutlineAdapter.OutlineViewHolder) view.getTag();
			this.adapter.setSelectedPosition(viewHolder.position);			
			this.adapter.splitScreen.setOutlineData(viewHolder.item);
			this.adapter.notifyDataSetChanged();
			this.adapter.callback.moveToPosition(viewHolder.position,false);
			
			if (!MediaApplication.isOverSea()){
				AnalyticsHelper.reportEvent(this.adapter.context, "qhme_splitscreen_outline_change");
			}						
		} catch(Exception e){
			e.printStackTrace();
		}
	}
}
