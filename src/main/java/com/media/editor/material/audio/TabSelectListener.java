/*
 * Forwards the clicked tab's index to the fragment's pager adapter as a page change.
 */
package com.media.editor.material.audio;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

class TabSelectListener implements SmartTabLayout.OnTabClickListener {
    final VolumeSlowEditFragment owner;

    TabSelectListener(VolumeSlowEditFragment volumeSlowEditFragment) {
        this.owner = volumeSlowEditFragment;
    }

    @Override
    public void onTabClicked(int i) {
        this.owner.pagerAdapter.onPageChanged(i);
    }
}
