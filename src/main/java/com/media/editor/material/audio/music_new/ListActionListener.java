/*
 * Lets the music select fragment drive the local music list. A tab switch stops local preview, and
 * back also stops it and then invokes resultCallback if one is set.
 */
package com.media.editor.material.audio.music_new;

class ListActionListener implements MusicSelectFragment.OnLocalBackListener {
    final LocalMusicFragment fragment;

    ListActionListener(LocalMusicFragment localMusicFragment) {
        this.fragment = localMusicFragment;
    }

    public void onTabSwitch() {
        this.fragment.stopPlayback();
    }

    public void onLocalBack() {
        this.fragment.stopPlayback();
        if (this.fragment.resultCallback != null) {
            this.fragment.resultCallback.invoke();
        }
    }
}
