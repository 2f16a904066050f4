package com.media.editor.material.audio.sound;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final SoundTabFragment owner;
    PageChangeListener(SoundTabFragment soundTabFragment) {
        this.owner = soundTabFragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * stopCurrentSound reads currentPage, so it must run before the index changes to stop the page
     * being left. Reselecting the same page keeps its sound playing.
     */
    @Override
    public void onPageSelected(int i) {
        if (this.owner.currentPage != i) {
            this.owner.stopCurrentSound();
        }
        this.owner.currentPage = i;
        this.owner.tabRecycler.scrollToPosition(i);
        this.owner.tabAdapter.selectTab(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
