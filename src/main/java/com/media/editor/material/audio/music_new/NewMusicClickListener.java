/*
 * Handles taps from the music category list of a MusicTypeFragment. A category tap reuses or
 * creates one MusicNetworkFragment per category id, keeps it in the fragment's typeFragments map
 * and shows it as the child. A track tap goes to selectMusic only when the parent fragment is a
 * MusicSelectFragment.
 */
package com.media.editor.material.audio.music_new;

import java.util.HashMap;

class NewMusicClickListener implements NewMusicAdapter.MusicTypeClickListener {
    final MusicTypeFragment fragment;

    NewMusicClickListener(MusicTypeFragment musicTypeFragment) {
        fragment = musicTypeFragment;
    }

    public void onTypeClick(MusicTypeBean musicTypeBean) {
        if (musicTypeBean != null) {
            // The map is created lazily on the first category tap.
            if (fragment.typeFragments == null) {
                fragment.typeFragments = new HashMap();
            }
            MusicNetworkFragment networkFragment = (MusicNetworkFragment) fragment.typeFragments.get(musicTypeBean.getId());
            if (networkFragment == null) {
                // Built once per category id, so splitTime and inSplit are read only when that
                // category is first opened.
                networkFragment = new MusicNetworkFragment().setSelectedId(fragment.splitTime).setCategory(musicTypeBean.getId()).setBaseUrl(musicTypeBean.getDataurl()).setSelectListener(fragment.itemCallback).setSearchMode(fragment.inSplit);
                fragment.typeFragments.put(musicTypeBean.getId(), networkFragment);
            }
            fragment.childFragment = networkFragment;
            fragment.showChildFragment();
        }
    }

    public void onMusicClick(MusicSingleBean musicSingleBean) {
        if (fragment.getParentFragment() == null || !(fragment.getParentFragment() instanceof MusicSelectFragment)) {
            return;
        }
        ((MusicSelectFragment) fragment.getParentFragment()).selectMusic(musicSingleBean);
    }
}
