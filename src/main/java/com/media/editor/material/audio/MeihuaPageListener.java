/*
 * Forwards ViewPager scroll-state changes to EditVideoScaleFragment. Only a return to the idle
 * state calls dealScrollIdle, so a tab's setup runs once the page has settled, not on every
 * intermediate scroll or on selection.
 */
package com.media.editor.material.audio;

import androidx.viewpager.widget.ViewPager;

import com.badlogic.utils.Logger2;

/**
 * Listener for ViewPager page changes in EditVideoScaleFragment
 * 用于美化tab的tab切换监听
 */
class MeihuaPageListener implements ViewPager.OnPageChangeListener {

    final EditVideoScaleFragment owner;

    MeihuaPageListener(EditVideoScaleFragment owner) {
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
        Logger2.i("dev02","TemplateVpFragment-onPageScrollStateChanged-state->"+state);
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            owner.dealScrollIdle();
        }
    }

}
