/*
 * Feeds each edit of the activity's search field to MyGridViewActivity.search, and leaves the
 * before and after hooks empty.
 */
package com.media.editor.stickerstore.giphy;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches on every text change, including deletions, with no delay.
 */
class MyGridSearchTextWatcher implements TextWatcher {
    final MyGridViewActivity activity;

    MyGridSearchTextWatcher(MyGridViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each call starts one search, so typing five characters runs five searches.
        activity.search();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }
}
