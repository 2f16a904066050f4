/*
 * Opens the music search panel over the music select fragment, wired to that fragment's selection,
 * listeners and playback controller.
 */
package com.media.editor.material.audio.music_new;

import androidx.fragment.app.FragmentTransaction;

import com.media.editor.R;

class SearchFragmentCallback implements ToggleCallback {
    final MusicSelectFragment fragment;

    SearchFragmentCallback(MusicSelectFragment musicSelectFragment) {
        fragment = musicSelectFragment;
    }

    public void onToggled(boolean local) {
        // A new search fragment is built on every toggle. local selects local search.
        fragment.musicDetailFragment = new MusicSearchFragment().setSelectedId(fragment.rangeEnd).setMusicListener(fragment.listener).setResultListener(fragment.pickCallback).setPlaybackController(fragment.selectCallback).setPanel(fragment).setLocal(local);
        // The transaction runs only while the fragment has a host. commitAllowingStateLoss lets it
        // commit even after state has been saved. detailShown is set only here, so
        // TopSignClickListener stops search playback only for a panel that was actually shown.
        if (fragment.getHost() != null) {
            FragmentTransaction beginTransaction = fragment.getChildFragmentManager().beginTransaction();
            beginTransaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
            beginTransaction.replace(R.id.music_search_frame, fragment.musicDetailFragment);
            beginTransaction.commitAllowingStateLoss();
            fragment.detailShown = true;
        }
    }
}
