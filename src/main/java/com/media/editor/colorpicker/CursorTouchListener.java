/*
 * Drags the color-picking cursor over the image and samples pipBitmap under its center. Each move
 * shifts the cursor by the finger's offset from the point stored on down or up. Moves that would
 * push the center past the image bounds recorded by CursorPositionRunnable are rejected. After an
 * accepted move, the pixel under the center is read and the cursor is repainted in that color. On
 * release, the bitmaps and picked color go to the GL view.
 */
package com.media.editor.colorpicker;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.utils.Logger2;

class CursorTouchListener implements View.OnTouchListener {
    final ColorPickerDialogFragment dialog;
    final GreenGLView glView;

    CursorTouchListener(ColorPickerDialogFragment fragment, GreenGLView glView) {
        this.dialog = fragment;
        this.glView = glView;
    }

    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // Any touch, even a move that is then rejected, marks a pick as pending for the apply
        // button and enables reset.
        dialog.resetPending = true;
        dialog.setResetEnabled(true);
        if ((action == MotionEvent.ACTION_DOWN) || (action == MotionEvent.ACTION_UP)) {
            // Stores the reference point that later move deltas are measured from.
            dialog.cursorView.offsetX = (int) event.getX();
            dialog.cursorView.offsetY = (int) event.getY();
        }
        if (action == MotionEvent.ACTION_MOVE) {
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();
            int dx = touchX - dialog.cursorView.offsetX;
            int dy = touchY - dialog.cursorView.offsetY;
            // Shifts all four edges by the distance from the stored reference point.
            int left = dialog.cursorView.getLeft() + dx;
            int right = dialog.cursorView.getRight() + dx;
            int top = dialog.cursorView.getTop() + dy;
            int bottom = dialog.cursorView.getBottom() + dy;

            Logger2.i("ColorPickerDialogFragment", "l,r,t,b " + left + "," + right + "," + top + "," + bottom);
            int offset = (dialog.cursorView.getRight() - dialog.cursorView.getLeft()) / 2;
            // Each edge may pass its image bound by half the cursor width, which keeps the center
            // inside the image. With image left 100, right 400 and cursor width 40, left must stay
            // at least 80 and right at most 420. A rejected move still returns true and leaves the
            // cursor in place.
            if (left < dialog.cursorOffsetX - offset)
                return true;
            if (right > dialog.cursorOffsetY + offset) {
                return true;
            }
            if (top < dialog.pickerOffsetX - offset) {
                return true;
            }
            if (bottom > dialog.pickerOffsetY + offset) {
                return true;
            }
            Logger2.i("ColorPickerDialogFragment","new l,r,t,b " + left + "," + right + "," + top + "," + bottom);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dialog.cursorView.getLayoutParams();
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            layoutParams.rightMargin = 0;
            layoutParams.bottomMargin = 0;
            // Anchoring to the parent's top-left makes leftMargin and topMargin an absolute
            // position, with the right and bottom margins zeroed.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            dialog.cursorView.setLayoutParams(layoutParams);

            // Translation is added because layout margins don't include it. The sample point is
            // the cursor's center, measured from the image's left and top edges.
            int x = (int) (left + dialog.cursorView.getTranslationX() + offset - dialog.cursorOffsetX);
            int y = (int) (top + dialog.cursorView.getTranslationY() + offset - dialog.pickerOffsetX);
            dialog.pickedColor = ColorPickerHelper.getPixelSafe(dialog.pipBitmap, x, y);
            // A zero pixel leaves the cursor's color and the handler untouched, though pickedColor
            // has still been set to 0.
            if (dialog.pickedColor != 0) {
                Logger2.i("ColorPickerDialogFragment", "x,y (" + x + "," + y + ")");
                Logger2.i("ColorPickerDialogFragment", "pickerColor " + dialog.pickedColor);
                int color = dialog.pickedColor;
                // Unpacks the ARGB bytes that the cursor draws with: 0x80FF2010 gives alpha 128,
                // red 255, green 32 and blue 16.
                dialog.cursorView.alpha = (color >> 24 & 0xFF);
                dialog.cursorView.red = (color >> 16 & 0xFF);
                dialog.cursorView.green = (color >> 8 & 0xFF);
                dialog.cursorView.blue = (color & 0xFF);
                dialog.cursorView.invalidate();
                dialog.handler.sendEmptyMessage(1);
            }
        }
        if (action == MotionEvent.ACTION_UP) {
            // Only on release does the GL view get the bitmaps and the last pickedColor, which is
            // 0 if the last move sampled a zero pixel.
            glView.setBitmapsWithSize(dialog.backgroundBitmap, dialog.pipBitmap, dialog.pickedColor, -1);
        }

        com.badlogic.utils.Logger2.i("dbg02", "200421c-ColorPickerDialogFragment-setOnTouchListener-mPickerColor->" + dialog.pickedColor);
        // Consuming every event keeps the whole gesture directed at this listener.
        return true;
    }
}
