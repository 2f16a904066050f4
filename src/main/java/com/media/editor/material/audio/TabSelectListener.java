package com.media.editor.material.audio;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

class TabSelectListener implements SmartTabLayout.g_2 {
    final VolumeSlowEditFragment owner;

    TabSelectListener(VolumeSlowEditFragment volumeSlowEditFragment) {
        this.owner = volumeSlowEditFragment;
    }

    /**
     * Passes the selected tab index unchanged to the owner's pager adapter.
     */
    @Override
    public void a(int i) {
        VolumeSlowEditFragment.VolumePagerAdapter.access$6000(this.owner.pagerAdapter, i);
    }
}
