/*
 * Watches the view pager and refreshes the top pager adapter's data each time scrolling settles.
 * Scroll offsets and page selection are ignored.
 */
package com.media.editor.simpleEdit;

import androidx.viewpager.widget.ViewPager;

class SplitScreenPageListener implements ViewPager.OnPageChangeListener {
    final Fragment_SplitScreen screen;

    SplitScreenPageListener(Fragment_SplitScreen screen) { this.screen = screen; }

    @Override public void onPageScrollStateChanged(int state) {
        // The refresh runs only after scrolling fully stops, not during a drag.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            screen.topPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Left empty; only the idle scroll state triggers work.
     */
    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    @Override public void onPageSelected(int position) {}
}
