/*
 * Handles action keys from the dialog's search field. The search, go and null actions (the null
 * action is what a hardware Enter sends) hide the keyboard and then run a search.
 */
package com.media.editor.stickerstore.giphy;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class DialogEditorActionListener implements TextView.OnEditorActionListener {
    final GifDialogFragment fragment;

    DialogEditorActionListener(GifDialogFragment gifDialogFragment) {
        this.fragment = gifDialogFragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean flag = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_NULL
                || actionId == EditorInfo.IME_ACTION_GO) {
            flag = true;
        }
        if (flag) {
            fragment.hideKeyboard();
            fragment.performSearch();
            // Returning true consumes the action so the input method skips its default handling.
            // Any other action returns false and keeps the default.
            return true;
        } else {
            return false;
        }
    }
}
