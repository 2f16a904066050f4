/*
 * Click listener that dismisses the Dialog given at construction, whichever view was clicked; it
 * also holds a TrackBgColorFragment reference.
 */
package com.media.editor.material.audio;

import android.app.Dialog;
import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {
    final TrackBgColorFragment owner;
    final Dialog dialog;
    DialogCloseClickListener(TrackBgColorFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
