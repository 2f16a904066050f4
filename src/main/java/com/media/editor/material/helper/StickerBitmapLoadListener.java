package com.media.editor.material.helper;

import android.graphics.Bitmap;

import com.media.editor.util.ImageLoader;

/**
 * Puts the loaded thumbnail bitmap on whichever sticker is current when the load finishes.
 */
class StickerBitmapLoadListener implements ImageLoader.BitmapCallback {
    final PipControllerHelper f; StickerBitmapLoadListener(PipControllerHelper base) { this.f = base; }
    @Override
    public void onBitmapLoaded(Bitmap bmp) { f.currentSticker.setBitmap(bmp); }
}
