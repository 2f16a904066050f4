/*
 * Bitmap callback that hands each loaded bitmap unchanged to the cover-select thumbnail callback.
 * The editor reference it stores is not read by the shown method.
 */
package com.media.editor.uiInterface;

import android.graphics.Bitmap;

import com.media.editor.util.ImageLoader;
import com.media.editor.view.CoverSelectView;

class CoverBitmapForwarder implements ImageLoader.BitmapCallback {
    final CoverSelectView.ThumbnailCallback callback;
    final editor_context editor;

    CoverBitmapForwarder(editor_context editorContext, CoverSelectView.ThumbnailCallback thumbnailCallback) {
        this.editor = editorContext;
        this.callback = thumbnailCallback;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        this.callback.onBitmapReady(bitmap);
    }
}
