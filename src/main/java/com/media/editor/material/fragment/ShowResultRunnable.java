package com.media.editor.material.fragment;

import android.view.View;

class ShowResultRunnable implements Runnable {

	final DownloadProgressListener listener;

	ShowResultRunnable(DownloadProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Icon and layout are shown, and the loading view is hidden and stopped.
		this.listener.icon.setVisibility(View.VISIBLE);
		this.listener.loadingView.setVisibility(View.GONE);
		this.listener.loadingView.stopAnimation();
		this.listener.layout.setVisibility(View.VISIBLE);
	}
}
