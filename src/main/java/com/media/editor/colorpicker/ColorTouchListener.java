/*
 * Turns touches on the helper's view into colour picks: down, move and up are handled, and any
 * other action returns false unconsumed. The point is clamped to the view's measured size and
 * mapped to saturation (left to right, 0 to 1) and value (top to bottom, 1 to 0). The pixel at
 * that point is read from a fresh capture of the view and sent to the listener with a #RRGGBB
 * string.
 */
package com.media.editor.colorpicker;

import android.view.MotionEvent;
import android.view.View;

import com.badlogic.utils.Logger2;

class ColorTouchListener implements View.OnTouchListener {
    final ColorPickerHelper picker;

    ColorTouchListener(ColorPickerHelper helper) {
picker = helper;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        default:
            return false;

        // Other actions, including cancel, are not consumed.
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
            break;
        }
        float x = event.getX();
        float y = event.getY();
        if (x < 0.0f) {
            x = 0.0f;
        }
        // Clamping lets x equal the width, which is one past the last pixel; getPixelSafe then
        // gives 0 for that column.
        if (x > picker.view.getMeasuredWidth()) {
            x = picker.view.getMeasuredWidth();
        }
        if (y < 0.0f) {
            y = 0.0f;
        }
        if (y > picker.view.getMeasuredHeight()) {
            y = picker.view.getMeasuredHeight();
        }
        // Example: a width of 200 and x of 50 give saturation 0.25; a height of 100 and y of 25
        // give value 0.75.
        picker.setSaturation((1.0f / picker.view.getMeasuredWidth()) * x);
        picker.setValue(1.0f - (1.0f / picker.view.getMeasuredHeight()) * y);
        picker.notifyChanged();
        int color = ColorPickerHelper.getPixelSafe(ColorPickerHelper.captureView(picker.view),(int)x, (int)y);
        // Alpha is masked off so the string always has six hex digits; for example, 0xFF336699
        // prints as #336699.
        String hex = String.format("#%06X", new Object[] { Integer.valueOf(color & 0xffffff) });
        Logger2.i("mVTest", "color " + color + " str " + hex);
        if (picker.listener != null) {
            picker.listener.onColorPicked(color, hex);
        }
        return true;
    }
}
