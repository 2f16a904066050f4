/*
 * Click listener that dismisses the Dialog given at construction on every click; it holds a
 * TrackBgColorFragment reference alongside it.
 */
package com.media.editor.material.audio;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    final TrackBgColorFragment owner;
    final Dialog dialog;
    DialogDismissClickListener(TrackBgColorFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
