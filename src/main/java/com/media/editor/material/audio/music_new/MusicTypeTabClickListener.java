/*
 * Turns a type tab click into a page change, moving the music view pager to the clicked index.
 */
package com.media.editor.material.audio.music_new;

class MusicTypeTabClickListener implements MusicTypeFragment.OnTypeClickListener {
    final MusicTypeFragment fragment;

    MusicTypeTabClickListener(MusicTypeFragment musicTypeFragment) {
        fragment = musicTypeFragment;
    }

    public void onClick(int i) {
        fragment.musicViewPager.setCurrentItem(i);
    }
}
