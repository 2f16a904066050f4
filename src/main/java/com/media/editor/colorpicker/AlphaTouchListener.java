/*
 * Turns vertical touches on the alpha bar into an alpha value, from 255 at the top down to 0 at
 * the bottom. It then moves the alpha cursor, repaints the new-color swatch and notifies the
 * listener.
 */
package com.media.editor.colorpicker;

import android.view.MotionEvent;
import android.view.View;

class AlphaTouchListener implements View.OnTouchListener {
    final ColorPickerDialog picker;

    AlphaTouchListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_DOWN) || (action == MotionEvent.ACTION_MOVE) || (action == MotionEvent.ACTION_UP)) {
            float y = event.getY();
            if (y < 0.0F) {
                y = 0.0F;
            }
            if (y > this.picker.alphaBar.getMeasuredHeight()) {
                y = this.picker.alphaBar.getMeasuredHeight() - 1.0E-003F;
            }
            // Alpha falls linearly with depth. On a 200-pixel bar, y = 50 gives 255 - 1.275 * 50 =
            // 191.25, which rounds to 191. Clamping a point past the bottom to just under the
            // height leaves a value a hair above 0, which still rounds to 0.
            float a = 255.0F - 255.0F / this.picker.alphaBar.getMeasuredHeight() * y;
            int alpha = Math.round(a);
            picker.setAlpha(alpha);
            this.picker.updateAlphaCursor();

            this.picker.newColorView.setBackgroundColor((0xFFFFFF & picker.getColor()) | (alpha << 24));
            if (this.picker.listener != null) {
                this.picker.listener.onColorChanged(this.picker, picker.getColor());
            }
            // Consuming the down event keeps the following move and up events coming to this
            // listener.
            return true;
        }
        return false;
    }
}
