/*
 * Posted 200 ms after the rename field is shown. It makes nameEdit focusable, focuses it, opens
 * the keyboard and selects all text, so typing replaces the old name.
 */
package com.media.editor.fragment;

import com.media.editor.util.KeyboardUtils;

class FocusEditTextRunnable implements Runnable {
    final RenameToggleListener owner;


    FocusEditTextRunnable(RenameToggleListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        this.owner.owner.nameEdit.setFocusableInTouchMode(true);
        this.owner.owner.nameEdit.setFocusable(true);
        this.owner.owner.nameEdit.requestFocus();
        KeyboardUtils.showKeyboardInContext(this.owner.owner.context, this.owner.owner.nameEdit);
        this.owner.owner.nameEdit.selectAll();
    }
}
