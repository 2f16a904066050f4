/*
 * Places the hue and plate cursors once the first global layout has produced measured sizes. When
 * alpha is shown, it also places the alpha cursor and builds the overlay gradient.
 */
package com.media.editor.colorpicker;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewTreeObserver;

class InitLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ColorPickerDialog picker;
    final View view;

    InitLayoutListener(ColorPickerDialog picker, View view) {
        this.picker = picker;
        this.view = view;
    }

    @TargetApi(16)
    public void onGlobalLayout() {
        this.picker.updateHueCursor();
        this.picker.updatePlateCursor();
        if (picker.showAlpha) {
            this.picker.updateAlphaCursor();
            this.picker.updateOverlayGradient();
        }
        ViewTreeObserver viewTreeObserver = this.view.getViewTreeObserver();
        // Removing itself makes this a one-shot, so later layouts leave cursor positions to the
        // touch listeners.
        viewTreeObserver.removeOnGlobalLayoutListener(this);
    }
}
