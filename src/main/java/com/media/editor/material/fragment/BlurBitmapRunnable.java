/*
 * Blurs the owning fragment's backgroundBitmap with BitmapBlur.stackBlur, using the argument 15.
 * It then posts a BitmapSetRunnable through TaskPoster so the result is set on ivBg.
 */
package com.media.editor.material.fragment;

import android.graphics.Bitmap;

import com.media.editor.helper.BitmapBlur;
import common.TaskPoster;

class BlurBitmapRunnable implements Runnable {
    final SubtitleEditFragment owner;

    BlurBitmapRunnable(SubtitleEditFragment subtitleEditFragment) {
        this.owner = subtitleEditFragment;
    }

    @Override
    public void run() {
        Bitmap blurredBitmap = BitmapBlur.stackBlur(this.owner.backgroundBitmap, 15);
        // When the blur returns null, nothing is posted and the current background stays
        // unchanged.
        if (blurredBitmap == null) {
            return;
        }
        TaskPoster.post(new BitmapSetRunnable(this, blurredBitmap));
    }
}
