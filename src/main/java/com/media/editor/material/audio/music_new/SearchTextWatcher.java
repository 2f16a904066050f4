package com.media.editor.material.audio.music_new;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the local music list as the keyword is typed; online search waits for the search key.
 */
class SearchTextWatcher implements TextWatcher {
    final MusicSearchFragment owner;

    SearchTextWatcher(MusicSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (owner.isLocal) {
            owner.keyword = s.toString();
            owner.searchLocal(owner.keyword);
        }
    }
}
