/*
 * Forwards a SimpleCallback invocation to the music select fragment's onMusicSelectBack.
 */
package com.media.editor.material.audio.music_new;

class ActionListener implements SimpleCallback {
    final MusicSelectFragment fragment;

    ActionListener(MusicSelectFragment musicSelectFragment) {
        this.fragment = musicSelectFragment;
    }

    public void invoke() {
        this.fragment.onMusicSelectBack();
    }
}
