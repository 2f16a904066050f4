/*
 * Receives a bitmap from ImageLoader and stores it as the loader's pip bitmap through colorModel.
 * It then queues a BitmapRefreshRunnable on the ExecutorHelper executor, which reloads the
 * loader's thumbnail.
 */
package com.media.editor.colorpicker;

import android.graphics.Bitmap;

import com.media.editor.helper.ExecutorHelper;
import com.media.editor.util.ImageLoader;

class BitmapCallback implements ImageLoader.BitmapCallback {
    final ColorPickerLoader owner;

    BitmapCallback(ColorPickerLoader loader) {
owner = loader;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        owner.colorModel.setPipBitmap(bitmap);
        ExecutorHelper.getInstance().getExecutor().execute(new BitmapRefreshRunnable(this));
    }
}
