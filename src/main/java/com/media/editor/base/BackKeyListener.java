/*
 * Handles only the back key for a BaseDialogFragment's dialog; every other key returns false so
 * the dialog processes it normally.
 */
package com.media.editor.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final BaseDialogFragment owner;
    BackKeyListener(BaseDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        boolean result = true;
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Key-down is always consumed. On key-up with dismissOnBack set, the fragment's listener
        // is notified and returning false lets the dialog continue its own back handling.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            result = true;
        } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK && this.owner.dismissOnBack) {
                if (this.owner.dismissListener != null) {
                    this.owner.dismissListener.onDismiss(this.owner.getDialog());
                }
                return false;
            }
            result = true;
        }
        return result;
    }
}
