package com.media.editor.material.fragment;

class ShowResultRunnable implements Runnable {

	final DownloadProgressListener listener;

	ShowResultRunnable(DownloadProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// 0 is View.VISIBLE and 8 is View.GONE: icon and layout are shown, and the loading view is
		// hidden and stopped.
		this.listener.icon.setVisibility(0);
		this.listener.loadingView.setVisibility(8);
		this.listener.loadingView.stopAnimation();
		this.listener.layout.setVisibility(0);
	}
}
