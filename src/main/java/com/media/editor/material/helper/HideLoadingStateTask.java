/*
 * Runnable that hides the loading indicator on the callback's page layout and does nothing when
 * that layout is null.
 */
package com.media.editor.material.helper;

class HideLoadingStateTask implements Runnable {
	final DownloadProgressCallback holder;

	HideLoadingStateTask(DownloadProgressCallback holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		if (holder.pageLayout != null) {
			holder.pageLayout.hideLoading();
		}
	}
}
