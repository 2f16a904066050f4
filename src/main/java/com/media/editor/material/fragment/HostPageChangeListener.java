/*
 * Forwards the page events of the host's pager: a selected page scrolls the host's tab strip to
 * it, and once scrolling settles the host is told the current item so it can check that page's
 * data.
 */
package com.media.editor.material.fragment;

import androidx.viewpager.widget.ViewPager;

class HostPageChangeListener implements ViewPager.OnPageChangeListener {

    final VisualEffectMainFragment host;
    HostPageChangeListener(VisualEffectMainFragment host) {
        this.host = host;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // 界面滚到已经定位完毕，查看当前的数据有没有加载完整。
            host.notifyPageChanged(host.viewPager.getCurrentItem());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        host.scrollTabTo(position);
    }

}
