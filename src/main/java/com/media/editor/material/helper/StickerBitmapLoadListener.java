/*
 * Receives a bitmap from ImageLoader and sets it on the helper's current sticker, whatever sticker
 * is current when it arrives.
 */
package com.media.editor.material.helper;

import android.graphics.Bitmap;

import com.media.editor.util.ImageLoader;

class StickerBitmapLoadListener implements ImageLoader.BitmapCallback {
    final PipControllerHelper helper; StickerBitmapLoadListener(PipControllerHelper helper) { this.helper = helper; }
    @Override
    public void onBitmapLoaded(Bitmap bmp) { helper.currentSticker.setBitmap(bmp); }
}
