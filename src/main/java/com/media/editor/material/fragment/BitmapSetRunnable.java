/*
 * Shows a bitmap posted by the blur task on ivBg, the image view of the fragment that owns that
 * blur task.
 */
package com.media.editor.material.fragment;

import android.graphics.Bitmap;

class BitmapSetRunnable implements Runnable {
    final BlurBitmapRunnable owner;
    final Bitmap bitmap;

    BitmapSetRunnable(BlurBitmapRunnable blurBitmapRunnable, Bitmap bitmap) {
        this.owner = blurBitmapRunnable;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.owner.owner.ivBg.setImageBitmap(this.bitmap);
    }
}
