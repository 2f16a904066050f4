/*
 * Records the image view's edges in the fragment: top and bottom in pickerOffsetX and
 * pickerOffsetY, left and right in cursorOffsetX and cursorOffsetY. It then samples the color
 * under the center of the cursor.
 */
package com.media.editor.colorpicker;

import android.widget.ImageView;

class CursorPositionRunnable implements Runnable {
    final ColorPickerDialogFragment dialog;
    final ImageView imageView;

    CursorPositionRunnable(ColorPickerDialogFragment fragment, ImageView imageView) {
        this.dialog = fragment;
        this.imageView = imageView;
    }

    public void run() {
        dialog.pickerOffsetX = imageView.getTop();
        dialog.pickerOffsetY = imageView.getBottom();
        dialog.cursorOffsetX = imageView.getLeft();
        dialog.cursorOffsetY = imageView.getRight();
        // Half the cursor's width locates its center on both axes. A cursor at x 120 with width
        // 40, over an image starting at 100, samples at x = 40.
        int offset = (dialog.cursorView.getRight() - dialog.cursorView.getLeft()) / 2;
        int x = (int) (dialog.cursorView.getX() + offset - dialog.cursorOffsetX);
        int y = (int) (dialog.cursorView.getY() + offset - dialog.pickerOffsetX);
        dialog.pickColorAt(x, y);
    }
}
