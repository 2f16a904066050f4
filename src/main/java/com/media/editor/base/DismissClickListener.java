/*
 * Click handler that closes an AddEditorModeDialog; it is set on the background view, so a tap
 * outside the buttons dismisses the dialog.
 */
package com.media.editor.base;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final AddEditorModeDialog dialog;
    DismissClickListener(AddEditorModeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
