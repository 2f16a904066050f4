/*
 * Captures the image view into backgroundBitmap. If a bitmap comes back, it passes pipBitmap and
 * that bitmap to the GL view as the image and the overlay.
 */
package com.media.editor.colorpicker;

import android.widget.ImageView;

class ImageLoadRunnable implements Runnable {
    final ColorPickerDialogFragment dialog;
    final ImageView imageView;
    final GreenGLView glView;

    ImageLoadRunnable(ColorPickerDialogFragment fragment, ImageView imageView, GreenGLView glView) {
        this.dialog = fragment;
        this.imageView = imageView;
        this.glView = glView;
    }

    public void run() {
        dialog.backgroundBitmap = ColorPickerHelper.captureView(this.imageView);
        if (dialog.backgroundBitmap != null)
            glView.setSourceBitmaps(dialog.pipBitmap, dialog.backgroundBitmap);
    }
}
