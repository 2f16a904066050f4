/*
 * Runnable that shows a download's progress on the callback's progress wheel, both as a sweep
 * angle and as a percentage label.
 */
package com.media.editor.material.helper;

class SubtitleProgressUpdateTask implements Runnable {
	final long current;
	final DownloadProgressCallback holder;
	final long total;

	SubtitleProgressUpdateTask(DownloadProgressCallback holder, long current, long total) {
		this.holder = holder;
		this.current = current;
		this.total = total;
	}

	@Override
	public void run() {
		// Integer math, and total must be non-zero: 512 of 2048 gives 25, so the sweep is 90 and
		// the text reads 25%.
		int curr = (int) (current * 100 / total);
		holder.progressWheel.setProgress((int) (curr * 3.6d));
		holder.progressWheel.setText(curr + "%");
	}
}
