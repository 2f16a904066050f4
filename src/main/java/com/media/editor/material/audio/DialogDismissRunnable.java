/*
 * Dismisses the dialog held by the TrackBgColorConfirmClickListener that created it; that listener
 * calls run directly inside its onClick.
 */
package com.media.editor.material.audio;

class DialogDismissRunnable implements Runnable {
    final TrackBgColorConfirmClickListener owner;
    DialogDismissRunnable(TrackBgColorConfirmClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dialog.dismiss();
    }
}
