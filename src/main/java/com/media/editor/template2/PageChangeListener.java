/*
 * Pager listener that ignores scroll offsets and selection changes. It acts only when scrolling
 * settles: on SCROLL_STATE_IDLE it calls the fragment's onScrollIdle, so page work waits until a
 * swipe or a programmatic jump has finished.
 */
package com.media.editor.template2;

import androidx.viewpager.widget.ViewPager;

import com.badlogic.utils.Logger2;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final TemplateFragment fragment;

    PageChangeListener(TemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Logger2.i("dev01", "TemplateVpFragment-onPageScrollStateChanged-state->" + state);
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            fragment.onScrollIdle();
        }
    }
}
