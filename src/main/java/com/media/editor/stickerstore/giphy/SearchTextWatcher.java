/*
 * Text watcher that calls the grid fragment's performSearch on every text change, so each
 * keystroke issues a new search and clearing the box reloads trending content; the before and
 * after hooks do nothing.
 */
package com.media.editor.stickerstore.giphy;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final GiphyGridFragment fragment;

    SearchTextWatcher(GiphyGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        fragment.performSearch();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
