/*
 * Converts touches on the color plate into saturation along x and value along y, clamped to the
 * plate. It then moves the plate cursor, repaints the new-color swatch and notifies the listener,
 * leaving hue unchanged.
 */
package com.media.editor.colorpicker;

import android.view.MotionEvent;
import android.view.View;

class PlateTouchListener implements View.OnTouchListener {
    final ColorPickerDialog picker;

    PlateTouchListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_DOWN) || (action == MotionEvent.ACTION_MOVE) || (action == MotionEvent.ACTION_UP)) {
            float x = event.getX();
            float y = event.getY();

            if (x < 0.0F) {
                x = 0.0F;
            }
            if (x > this.picker.plateView.getMeasuredWidth()) {
                x = this.picker.plateView.getMeasuredWidth();
            }
            if (y < 0.0F) {
                y = 0.0F;
            }
            if (y > this.picker.plateView.getMeasuredHeight()) {
                y = this.picker.plateView.getMeasuredHeight();
            }
            // Saturation is x as a fraction of the width, and value is one minus y as a fraction
            // of the height, so the top is brightest. On a 300 by 200 plate, a touch at (150, 50)
            // gives s = 0.5 and v = 0.75. Clamping keeps both values within 0 to 1.
            this.picker.setSaturation(1.0f / this.picker.plateView.getMeasuredWidth() * x);
            this.picker.setValue(1.0f - 1.0f / this.picker.plateView.getMeasuredHeight() * y);


            this.picker.updatePlateCursor();

            this.picker.newColorView.setBackgroundColor(picker.getColor());
            if (this.picker.listener != null) {
                this.picker.listener.onColorChanged(this.picker, picker.getColor());
            }
            return true;
        }
        return false;
    }
}
