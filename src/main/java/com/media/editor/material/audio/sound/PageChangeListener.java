/*
 * Keeps the tab strip in step with the pager: on a new page it stops the sound on the page being
 * left, records the new page as current, and scrolls to and highlights the matching tab.
 */
package com.media.editor.material.audio.sound;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final SoundTabFragment owner;
    PageChangeListener(SoundTabFragment soundTabFragment) {
        this.owner = soundTabFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // stopCurrentSound reads currentPage, so it must run before currentPage is overwritten to
        // reach the page being left.
        if (this.owner.currentPage != position) {
            this.owner.stopCurrentSound();
        }
        this.owner.currentPage = position;
        this.owner.tabRecycler.scrollToPosition(position);
        this.owner.tabAdapter.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
