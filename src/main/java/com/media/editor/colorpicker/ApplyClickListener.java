/*
 * Handles the apply button of the picker fragment. It may hand the picked color to the fragment's
 * listener, then always refreshes the editor context and dismisses the fragment.
 */
package com.media.editor.colorpicker;

import android.view.View;

import com.media.editor.uiInterface.editor_context;

class ApplyClickListener implements View.OnClickListener {
    final ColorPickerDialogFragment dialog;

    ApplyClickListener(ColorPickerDialogFragment fragment) {
        this.dialog = fragment;
    }

    public void onClick(View view) {
        // A color is delivered only after the cursor was touched, which sets resetPending. A
        // pickedColor of 0, transparent black included, counts as nothing picked.
        if ((dialog.pickedColor != 0) &&
                (dialog.colorListener != null) && (dialog.resetPending)) {
            dialog.colorListener.onColorPicked(dialog.pickedColor);
        }
        editor_context.getInstance().refresh();

        dialog.dismiss();
    }
}
