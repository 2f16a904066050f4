/*
 * When run, dismisses the dialog field of the DragDismissListener passed in; that field must be
 * non-null by then.
 */
package com.media.editor.stickerstore.giphy;

import com.media.editor.material.audio.record.CancelableTask;

class DialogDismissTaskFour extends CancelableTask {
    final DragDismissListener dialogHolder;

    DialogDismissTaskFour(DragDismissListener dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    @Override
    public void run() {
        dialogHolder.dialog.dismiss();
    }
}
