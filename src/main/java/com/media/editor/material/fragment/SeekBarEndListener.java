/*
 * End-of-drag handler for the fragment's transparency bar: if the bar's progress differs from the
 * fragment's progressValue, it snaps the bar back to that value.
 */
package com.media.editor.material.fragment;

import com.media.editor.widget.SeekBarLayoutView;

class SeekBarEndListener implements SeekBarLayoutView.ProgressChangeEndListener {

	final SubtitleProjectionFragment fragment;

	SeekBarEndListener(SubtitleProjectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChangeEnd() {
		if(this.fragment.progressValue != this.fragment.transparencyBar.getSeekBarProgress()) {
			this.fragment.transparencyBar.setSeekBarProgress(this.fragment.progressValue);
		}
		// Clearing the listener makes this a one-shot handler; another must be registered for the
		// next drag end.
		this.fragment.transparencyBar.setOnProgressChangedEnd(null);
	}
}
