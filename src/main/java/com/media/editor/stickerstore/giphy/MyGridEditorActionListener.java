/*
 * Treats the search, go and plain enter (IME_NULL) editor actions as a submit: it hides the
 * keyboard, runs the activity's search and returns true to consume the event. Other actions return
 * false and keep default handling.
 */
package com.media.editor.stickerstore.giphy;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class MyGridEditorActionListener implements TextView.OnEditorActionListener {
    final MyGridViewActivity activity;

    MyGridEditorActionListener(MyGridViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_GO) {
            activity.hideKeyboard();
            activity.search();
            return true;
        }
        return false;
    }
}
