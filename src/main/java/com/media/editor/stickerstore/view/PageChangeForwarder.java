/*
 * Sits on the ViewPager, installed by StickerTabLayout.setViewPager, and relays its callbacks.
 * Scroll-state and selection events pass to the layout's optional outside listener, and scroll
 * events go to the layout's own onPageScrolled, which moves the indicator and forwards them on.
 */
package com.media.editor.stickerstore.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

class PageChangeForwarder extends ViewPager.SimpleOnPageChangeListener {
    final StickerTabLayout tabLayout;

    PageChangeForwarder(StickerTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        if (tabLayout.pageChangeListener != null) {
            tabLayout.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (tabLayout.tabs == null) return;
        // A page index past the last tab is pinned to it: with 3 tabs, position 5 becomes 2.
        if (position >= tabLayout.tabs.size()) {
            position = tabLayout.tabs.size() - 1;
        }
        // Catches an empty list, where the clamp gives -1, and negative positions.
        if (position < 0 || position >= tabLayout.tabs.size()) {
            return;
        }
        int width = ((View)tabLayout.tabs.get(position)).getWidth();
        // A zero width means the tab has not been measured, so the indicator math would use zeros;
        // posting waits for the layout pass.
        if( width > 0) {
            tabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
        } else {
            tabLayout.post(new DeferredPageScroll(this, position, positionOffset, positionOffsetPixels));
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Hides the red dot of the chosen tab.
        tabLayout.setSelectedTextColor(position);
        if (tabLayout.pageChangeListener != null) {
            tabLayout.pageChangeListener.onPageSelected(position);
        }
    }
}
