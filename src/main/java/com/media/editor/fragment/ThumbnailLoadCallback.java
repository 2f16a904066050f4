/*
 * Bitmap callback that stores one loaded bitmap on both the ClipInfo and its MediaData, so both
 * refer to the same instance.
 */
package com.media.editor.fragment;

import android.graphics.Bitmap;

import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.ImageLoader;

class ThumbnailLoadCallback implements ImageLoader.BitmapCallback {
    final FrameSlideFragment owner;
    final ClipInfo dataOwner;
    final MediaData mediaData;

    ThumbnailLoadCallback(FrameSlideFragment owner, ClipInfo dataOwner,
                          MediaData mediaData) {
        this.owner = owner;
        this.dataOwner = dataOwner;
        this.mediaData = mediaData;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // There is no null check, so a null bitmap clears both thumbnails.
        dataOwner.thumbnail = bitmap;
        mediaData.thumbImage = bitmap;
    }
}
