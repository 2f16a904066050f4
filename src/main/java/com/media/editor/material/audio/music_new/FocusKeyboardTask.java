/*
 * Runnable that gives the search box focus and then opens the soft keyboard on it; focus comes
 * first because the keyboard attaches to the focused view.
 */
package com.media.editor.material.audio.music_new;

import com.badlogic.utils.Tools;

class FocusKeyboardTask implements Runnable {
    final MusicSearchFragment owner;

    FocusKeyboardTask(MusicSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.searchEdit.requestFocus();
        Tools.showKeyboard(owner.searchEdit);
    }
}
