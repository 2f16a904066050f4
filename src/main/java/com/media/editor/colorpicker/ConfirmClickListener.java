/*
 * Positive-button handler of ColorPickerDialog. It sends the current color from getColor, alpha
 * byte included, to the listener when one is set.
 */
package com.media.editor.colorpicker;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ColorPickerDialog picker;

    ConfirmClickListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (this.picker.listener != null)
            this.picker.listener.onColorConfirmed(this.picker, picker.getColor());
    }
}
