/*
 * Renders a subtitle layout into a bitmap and caches it in the RecordSubtitleView under the
 * sticker's image path. It then hands the bitmap to a BitmapSaveThread, which writes it to path.
 */
package com.media.editor.record;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.media.editor.util.BitmapUtil;

class SubtitleBitmapTask implements Runnable {

	final RecordSubtitleView view;
	final RelativeLayout layout;
	final RecordSubtitleStickerNew sticker;
	final String path;
	SubtitleBitmapTask(RecordSubtitleView view, RelativeLayout layout, RecordSubtitleStickerNew sticker, String path) {
		this.view = view;
		this.layout = layout;
		this.sticker = sticker;
		this.path = path;
	}

	@Override
	public void run() {
		// A scale of 1f keeps the layout's own size. A null result skips both caching and saving.
		final Bitmap bitmap = BitmapUtil.createBitmap(layout, 1f);
		if (bitmap != null) {
			String key = sticker.strSubtitleBmpPath;
			view.cacheBitmap(key, bitmap);

			// The file write runs on its own thread, so it does not block whichever thread runs
			// this task.
			BitmapSaveThread saveThread = new BitmapSaveThread(this, bitmap);
			saveThread.start();
		}
	}
}
