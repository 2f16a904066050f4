/*
 * Reports the layout's height to RecordSubtitleView.captureHeightListener once, after the next
 * layout pass, then unregisters itself. The static listener must be set before that pass, or the
 * call throws.
 */
package com.media.editor.record;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class SubtitleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final RecordSubtitleView view;
	final RelativeLayout layout;
	SubtitleLayoutListener(RecordSubtitleView view, RelativeLayout layout) {
		this.view = view;
		this.layout = layout;
	}

	@Override
	public void onGlobalLayout() {
		layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		RecordSubtitleView.captureHeightListener.onHeightChanged(layout.getHeight());
	}

}
