/*
 * Image-loader callback that stores a loaded bitmap as the thumbnail of the clip it was built for.
 */
package com.media.editor.view.frameslide;

import android.graphics.Bitmap;

import com.media.editor.fragment.ClipInfo;
import com.media.editor.util.ImageLoader;

class ClipBitmapListener implements ImageLoader.BitmapCallback {
    final TemplateTimeSelectFragment owner;
    final ClipInfo fragment;

    ClipBitmapListener(TemplateTimeSelectFragment owner, ClipInfo clipInfo) {
        this.owner = owner;
        this.fragment = clipInfo;
    }

    /**
     * Overwrites any earlier thumbnail without recycling it; the owner fragment is kept but not
     * read here.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        this.fragment.thumbnail = bitmap;
    }
}
