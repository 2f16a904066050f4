/*
 * Runs once, after the next layout pass of a subtitle layout. It recycles the bitmap cached under
 * the sticker's image path, lets the RecordSubtitleView refresh the layout for that sticker, then
 * runs the optional callback.
 */
package com.media.editor.record;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class SubtitleBitmapListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final RecordSubtitleView view;
	final RelativeLayout layout;
	final RecordSubtitleStickerNew sticker;
	final Runnable callback;
	SubtitleBitmapListener(RecordSubtitleView view, RelativeLayout parent, RecordSubtitleStickerNew sticker, Runnable callback) {
		this.view = view;
		this.layout = parent;
		this.sticker = sticker;
		this.callback = callback;
	}

	@Override
	public void onGlobalLayout() {
		// Unregisters first, because a global layout listener fires on every pass and the work
		// below would otherwise repeat.
		layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		String key = sticker.strSubtitleBmpPath;
		final Bitmap bmp = view.getCachedBitmap(key);
		// A BitmapSaveThread still holding this same bitmap then skips its write.
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}

		view.postLayoutUpdate(sticker, layout, sticker.strSubtitleBmpPath);

		if (callback != null) {
			callback.run();
		}
	}
}
