/*
 * Forwards the overlay switch state to the GL view, whose renderer draws the overlay layer only
 * while the switch is checked.
 */
package com.media.editor.colorpicker;

import android.widget.CompoundButton;

class OverlaySwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ColorPickerDialogFragment dialog;
    final GreenGLView glView;

    OverlaySwitchListener(ColorPickerDialogFragment fragment, GreenGLView glView) {
        this.dialog = fragment;
        this.glView = glView;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        glView.setXSBJ(isChecked);
    }
}
