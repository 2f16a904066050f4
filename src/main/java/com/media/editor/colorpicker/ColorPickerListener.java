/*
 * Callbacks from ColorPickerDialog: each live change, the confirmed color and cancellation.
 */
package com.media.editor.colorpicker;

public interface ColorPickerListener {
    void onColorChanged(ColorPickerDialog dialog, int color);

    void onColorConfirmed(ColorPickerDialog dialog, int color);

    void onColorCancelled(ColorPickerDialog dialog);
}
