/*
 * Refreshes the owning VolumeSlowEditFragment's pager adapter each time a page scroll settles to
 * idle; the other page callbacks do nothing.
 */
package com.media.editor.material.audio;

import androidx.viewpager.widget.ViewPager;

class AdapterPageListener implements ViewPager.OnPageChangeListener {
    final VolumeSlowEditFragment owner;

    AdapterPageListener(VolumeSlowEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // notifyDataSetChanged makes the pager query item positions again once the swipe has
            // fully stopped.
            owner.pagerAdapter.notifyDataSetChanged();
        }
    }
}
