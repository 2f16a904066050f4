/*
 * ImageLoader callback that writes each loaded bitmap into the thumbnail field of the ClipInfo it
 * was built with, overwriting the previous one.
 */
package com.media.editor.material;

import android.graphics.Bitmap;

import com.media.editor.fragment.ClipInfo;
import com.media.editor.util.ImageLoader;

class MediaFrameBitmapCallback implements ImageLoader.BitmapCallback {
    final ClipInfo fragment;
    final FrameSlideFragment owner;

    MediaFrameBitmapCallback(FrameSlideFragment owner, ClipInfo clipInfo) {
        super();
        this.owner = owner;
        this.fragment = clipInfo;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        this.fragment.thumbnail = bitmap;
    }
}
