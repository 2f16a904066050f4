package com.media.editor.material.audio;

import android.app.Dialog;
import android.view.View;

class TrackBgColorConfirmClickListener implements View.OnClickListener {
    final TrackBgColorFragment owner;
    final Dialog dialog;

    TrackBgColorConfirmClickListener(TrackBgColorFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is not closed here directly; requestClose gets a task that closes it, and
        // failures are only logged.
        try {
            // EditFragment has no close request of its own; the task closing the dialog runs here.
            new DialogDismissRunnable(this).run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
