/*
 * Runs a search when the keyboard's search action fires: it stops playback, hides the keyboard,
 * clears the list, then searches either the network or local music with the typed keyword.
 */
package com.media.editor.material.audio.music_new;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.badlogic.utils.Tools;

class SearchActionListener implements TextView.OnEditorActionListener {
    final MusicSearchFragment owner;

    SearchActionListener(MusicSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            owner.stopCurrentPlay();
            Tools.hideKeyboard(owner.searchEdit);
            owner.keyword = owner.searchEdit.getText().toString();
            if (owner.adapter != null) {
                owner.adapter.clearMusicList();
            }
            // The network search uses the owner's current page value as it stands.
            if (!owner.isLocal) {
                owner.search(owner.keyword, owner.page);
            } else {
                owner.searchLocal(owner.keyword);
            }
            // Only the search action is consumed; other editor actions fall through to their
            // default handling.
            return true;
        }
        return false;
    }
}
