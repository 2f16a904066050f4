package com.media.editor.material.audio;

/**
 * Handed to requestClose; running it closes the confirm listener's dialog.
 */
class DialogDismissRunnable implements Runnable {
    final ConfirmClickListener2 owner;
    DialogDismissRunnable(ConfirmClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dialog.dismiss();
    }
}
