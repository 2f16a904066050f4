/*
 * Page listener for the panel's pager. It ignores scroll progress and page selection, and only
 * queries the pager's current item once scrolling settles to idle.
 */
package com.media.editor.stickerstore.giphy;

import androidx.viewpager.widget.ViewPager;

import com.media.editor.material.view.NoScrollViewPager;

class PanelPageChangeListener implements ViewPager.OnPageChangeListener {
    final GiphyPanelFragment panel;
    final NoScrollViewPager pager;

    PanelPageChangeListener(GiphyPanelFragment panel, NoScrollViewPager pager) {
        this.panel = panel;
        this.pager = pager;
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
            pager.getCurrentItem();
        }
    }
}
