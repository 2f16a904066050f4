/*
 * Lets the music select fragment drive the online music page. A tab switch releases the player and
 * stops playback. Back does both in the reverse order, then closes an open child fragment, or
 * invokes itemListener if none is shown.
 */
package com.media.editor.material.audio.music_new;

class MusicTypeNetBackListener implements MusicSelectFragment.OnNetBackListener {
    final MusicTypeFragment fragment;

    MusicTypeNetBackListener(MusicTypeFragment musicTypeFragment) {
        this.fragment = musicTypeFragment;
    }

    public void onTabSwitch() {
        this.fragment.releasePlayer();
        this.fragment.stopPlaying();
    }

    public void onNetBack() {
        this.fragment.stopPlaying();
        this.fragment.releasePlayer();
        if (this.fragment.childShown) {
            this.fragment.hideChildFragment();
        } else if (this.fragment.itemListener != null) {
            this.fragment.itemListener.invoke();
        }
    }
}
