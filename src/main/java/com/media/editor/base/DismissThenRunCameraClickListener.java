/*
 * Click handler for the dialog's camera button: it dismisses the AddEditorModeDialog first and
 * then runs the given action on the same thread, in that order.
 */
package com.media.editor.base;

import android.view.View;

class DismissThenRunCameraClickListener implements View.OnClickListener {
    final Runnable action;
    final AddEditorModeDialog dialog;

    DismissThenRunCameraClickListener(AddEditorModeDialog dialog, Runnable runnable) {
        this.dialog = dialog;
        this.action = runnable;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.action.run();
    }
}
