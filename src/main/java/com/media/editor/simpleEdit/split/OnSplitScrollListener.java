/*
 * Callbacks for the start, progress and end of a timeline slide.
 */
package com.media.editor.simpleEdit.split;

public interface OnSplitScrollListener {
		void onSlideFinish(long lTime, boolean mbUI);
		void onSlideStart(long startPos);
		void onSlideChange(long lTime, boolean mbUI);
}
