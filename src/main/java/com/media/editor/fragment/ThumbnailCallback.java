/*
 * Receives the bitmap loaded asynchronously for one clip and stores it in that ClipInfo's
 * thumbnail field. No redraw is requested here, so the image shows on a later draw.
 */
package com.media.editor.fragment;

import android.graphics.Bitmap;

import com.media.editor.util.ImageLoader;

/**
 * 预览图回调，异步加载视频缩略图后更新 ClipInfo.thumbnail。
 */
class ThumbnailCallback implements ImageLoader.BitmapCallback {
    ThumbnailCallback(VisualEffectFrameSlideFragment fragment, ClipInfo clipInfo) {
        this.owner = fragment;
        this.frameData = clipInfo;
    }

    final VisualEffectFrameSlideFragment owner;
    final ClipInfo frameData;

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        frameData.thumbnail = bitmap;
    }
}
