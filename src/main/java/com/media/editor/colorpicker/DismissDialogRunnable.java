/*
 * Dismisses the loader's progress dialog, skipping this step when the loader holds no dialog.
 */
package com.media.editor.colorpicker;

class DismissDialogRunnable implements Runnable {
    final ColorPickerLoader owner;

    DismissDialogRunnable(ColorPickerLoader loader) {
owner = loader;
    }

    @Override
    public void run() {
        if(owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
    }
}
