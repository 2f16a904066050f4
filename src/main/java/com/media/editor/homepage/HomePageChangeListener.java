/*
 * Forwards the home ViewPager's page movement to the fragment's bottom tab bar and logs each step.
 * HomePageFragment.initPager adds it after the adapter is set and the first page is chosen. It
 * reads the fragment's viewPager and bottomBarFragment fields directly, so the pager must be bound
 * before any callback arrives.
 */
package com.media.editor.homepage;

import androidx.viewpager.widget.ViewPager;

import com.badlogic.utils.Logger2;

class HomePageChangeListener implements ViewPager.OnPageChangeListener {
    final HomePageFragment homeFragment;

    HomePageChangeListener(HomePageFragment homePageFragment) {
        this.homeFragment = homePageFragment;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
        // SCROLL_STATE_IDLE is reached when a scroll or settle ends.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            Logger2.v("wjw02", "HomePageFragment-onPageScrollStateChanged-position->" + state);
            if (this.homeFragment.viewPager.getCurrentItem() != 0) {
                this.homeFragment.viewPager.getCurrentItem();
            }
        }
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Logger2.v("wjw02", "HomePageFragment-onPageScrolled-position->" + position + "-positionOffset->" + positionOffset + "-getCurrentItem->" + this.homeFragment.viewPager.getCurrentItem() + "-getScrollX->" + this.homeFragment.viewPager.getScrollX() + "-getWidth->" + this.homeFragment.viewPager.getWidth());
        // The bottom bar is looked up in initViews and may be missing; without it, movement is
        // only logged. When present, it gets the pager, position and offset so it can follow
        // partial scrolls as well as finished selections.
        if (this.homeFragment.bottomBarFragment != null) {
            this.homeFragment.bottomBarFragment.onPageScrolled(this.homeFragment.viewPager, position, positionOffset);
        }
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
        Logger2.v("wjw02", "HomePageFragment-onPageSelected--position->" + position);
        if (this.homeFragment.bottomBarFragment != null) {
            this.homeFragment.bottomBarFragment.onPageSelected(position);
        }
    }
}
