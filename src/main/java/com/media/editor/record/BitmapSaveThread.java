/*
 * Writes one rendered subtitle bitmap on a separate thread to the path held by its
 * SubtitleBitmapTask.
 */
package com.media.editor.record;

import android.graphics.Bitmap;

import com.media.editor.util.BitmapUtil;

class BitmapSaveThread extends Thread {

	final SubtitleBitmapTask task;
	final Bitmap bitmap;
	BitmapSaveThread(SubtitleBitmapTask task, Bitmap bitmap) {
		super();
		this.task = task;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// Returns early when the bitmap was recycled before this thread ran, for example by
		// SubtitleBitmapListener clearing the cache.
		if (bitmap.isRecycled()) {
			return;
		}
		BitmapUtil.saveBitmap(bitmap, task.path);
	}
}
