/*
 * Negative-button handler of ColorPickerDialog. It reports cancellation to the listener, but only
 * when a listener is set.
 */
package com.media.editor.colorpicker;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ColorPickerDialog picker;

    CancelClickListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (this.picker.listener != null)
            picker.listener.onColorCancelled(picker);
    }
}
