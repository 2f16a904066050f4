/*
 * Click handler that closes the picker fragment without passing any color on.
 */
package com.media.editor.colorpicker;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ColorPickerDialogFragment dialog;

    DismissClickListener(ColorPickerDialogFragment fragment) {
        this.dialog = fragment;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
