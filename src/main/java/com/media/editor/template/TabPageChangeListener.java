/*
 * Listens to the template ViewPager and acts only on scroll-state changes. Every state is logged,
 * and reaching idle triggers the fragment's onScrollIdle. Scroll progress and page selection are
 * ignored, so the work runs after the pager settles, not while it is dragged or settling.
 */
package com.media.editor.template;

import androidx.viewpager.widget.ViewPager;

import com.badlogic.utils.Logger2;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final TemplateFragment fragment;

    TabPageChangeListener(TemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //滑动到下一个页面的时候调用，position:当前位置，positionOffset：偏移比例，positionOffsetPixels：偏移的像素值
    }

    @Override
    public void onPageSelected(int position) {
        //当page被选择的时候调用，position:当前被选择的page位置
    }

    @Override
    public void onPageScrollStateChanged(int state) {
//        state:有3个值 0(SCROLL_STATE_IDLE:空闲状态，没有翻页，应该是当滑动结束以后进入到此状态)
//        ,1(SCROLL_STATE_DRAGGING:正在翻页，通过用户滑动引起)
//        ,2(SCROLL_STATE_SETTLING)
        Logger2.i("dev01", "TemplateVpFragment-onPageScrollStateChanged-state->" + state);
        // Idle: the page has stopped moving, so onScrollIdle runs once per settle.
        if (state == ViewPager.SCROLL_STATE_IDLE) fragment.onScrollIdle();
    }
}
