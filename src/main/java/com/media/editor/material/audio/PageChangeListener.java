/*
 * Passes ViewPager events to the owning MeihuaFragment. When scrolling settles it calls
 * onScrollIdle. When a page is selected it sets the touch mask, tells the tab listener whether the
 * first page is current, logs the tab and hides the VIP badge. Scroll offsets are ignored.
 */
package com.media.editor.material.audio;

import androidx.viewpager.widget.ViewPager;

import com.badlogic.utils.Logger2;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
    final MeihuaFragment owner;

    PageChangeListener(MeihuaFragment meihuafragment)
    {
        owner = meihuafragment;
    }

    public void onPageScrollStateChanged(int state)
    {
        Logger2.i("wjw02", (new StringBuilder()).append("TemplateVpFragment-onPageScrollStateChanged-state->").append(state).toString());
        // Every state is logged, but only the idle state triggers work.
        if (state == ViewPager.SCROLL_STATE_IDLE)
        {
            owner.onScrollIdle();
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    public void onPageSelected(int position)
    {
        if (owner.touchListener != null)
        {
            // Pages 0 and 1 show the mask; selecting page 2 or any later page hides it.
            if (position == 0 || position == 1)
            {
                owner.touchListener.setTouchMaskVisible(true);
            }
            else
            {
                owner.touchListener.setTouchMaskVisible(false);
            }
        }
        if (owner.tabListener != null)
        {
            boolean flag;
            // The flag is true only for page 0.
            if (position == 0)
            {
                flag = true;
            }
            else
            {
                flag = false;
            }
            owner.tabListener.lvJingTabChange(flag);
        }
        owner.logTabEvent(position);
        if (owner.playerFragment != null)
        {
            owner.playerFragment.showVIPTopSign(false, "");
        }
    }
}
