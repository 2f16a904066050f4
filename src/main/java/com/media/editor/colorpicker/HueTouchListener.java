/*
 * Maps vertical touches on the hue bar to a hue, from near 0 at the bottom up to 360 at the top,
 * where it wraps to 0. It then updates the plate tint, hue cursor, new-color swatch, listener and
 * alpha overlay gradient.
 */
package com.media.editor.colorpicker;

import android.view.MotionEvent;
import android.view.View;

class HueTouchListener implements View.OnTouchListener {
    final ColorPickerDialog picker;

    HueTouchListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_DOWN) || (action == MotionEvent.ACTION_MOVE) || (action == MotionEvent.ACTION_UP)) {
            float y = event.getY();
            if (y < 0.0F) {
                y = 0.0F;
            }
            if (y > this.picker.hueView.getMeasuredHeight()) {
                y = this.picker.hueView.getMeasuredHeight() - 1.0E-003F;
            }
            // On a 360-pixel bar, y = 90 gives 270. The top edge gives exactly 360, stored as 0 so
            // the hue stays below 360. A point clamped past the bottom to just under the height
            // gives a tiny positive hue.
            float hue = 360.0F - 360.0F / this.picker.hueView.getMeasuredHeight() * y;
            if (hue == 360.0F) {
                hue = 0.0F;
            }
            this.picker.setHue(hue);
            this.picker.plateView.setHue(hue);
            this.picker.updateHueCursor();
            this.picker.newColorView.setBackgroundColor(this.picker.getColor());
            if (this.picker.listener != null) {
                this.picker.listener.onColorChanged(this.picker, picker.getColor());
            }
            this.picker.updateOverlayGradient();
            return true;
        }
        return false;
    }
}
