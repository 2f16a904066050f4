package com.media.editor.material.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Consumes the back key so the dialog is not dismissed by it. */
class DialogKeyListener implements DialogInterface.OnKeyListener {
    final SubtitleEditDialogFragment owner;

    DialogKeyListener(SubtitleEditDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back key on both down and up events; every other key returns
        // false and gets default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
