package com.media.editor.stickerstore.giphy;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Clips the dialog's root to rounded top corners (cornerRadius) whenever its size changes, so the
 * bottom sheet keeps its shape while the keyboard resizes it.
 */
class DialogCornerLayoutListener implements View.OnLayoutChangeListener {
    final GifDialogFragment dialog;

    DialogCornerLayoutListener(GifDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) {
            return;
        }
        final int radius = dialog.cornerRadius;
        v.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The rectangle runs radius past the bottom, so only the top corners are rounded.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + radius, radius);
            }
        });
        v.setClipToOutline(true);
    }
}
