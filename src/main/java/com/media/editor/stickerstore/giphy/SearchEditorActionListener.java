/*
 * Editor action listener for the grid fragment's search box: search, go or a plain enter
 * (IME_NULL) hides the keyboard, runs performSearch and consumes the event; other actions fall
 * through to default handling.
 */
package com.media.editor.stickerstore.giphy;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final GiphyGridFragment fragment;

    SearchEditorActionListener(GiphyGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_GO) {
            fragment.hideKeyboard();
            fragment.performSearch();
            return true;
        }
        return false;
    }
}
