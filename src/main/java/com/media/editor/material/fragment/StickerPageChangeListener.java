/*
 * Watches the ViewPager of a StickerClassifyFragment. When scrolling settles, it posts a JumpEvent
 * for the current page and for each neighbour page that exists. On each page selection, it marks
 * the page as first shown, and logs an analytics event when the first tab is selected and has id
 * "1000".
 */
package com.media.editor.material.fragment;

import androidx.viewpager.widget.ViewPager;

import com.media.editor.event.EventbusEvents;
import com.media.editor.material.bean.StickerAnimationClassifyBean;
import com.media.editor.util.EventLogger;

import common.event.EventBusHelper;
import com.badlogic.utils.Logger2;

class StickerPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * Starts at -1, so the first selection always passes the change check.
     */
    int lastPosition = -1;
    final StickerClassifyFragment fragment;

    StickerPageChangeListener(StickerClassifyFragment fragment) {
        this.fragment = fragment;
    }

    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE: {

                // The page is read from the pager once it is idle, rather than taken from
                // onPageSelected.
                int currentOnStatePosition = this.fragment.viewPager.getCurrentItem();

                // 通知当前页及相邻页加载
                EventbusEvents.JumpEvent jumpEvent = new EventbusEvents.JumpEvent();
                jumpEvent.index = currentOnStatePosition;
                EventBusHelper.post(jumpEvent);

                // Example: with 3 tabs and current page 0, events go to 0 and 1; with current page
                // 2, events go to 2 and 1.
                int prevPosition = currentOnStatePosition - 1;
                if (prevPosition >= 0) {
                    EventbusEvents.JumpEvent jumpEvent2 = new EventbusEvents.JumpEvent();
                    jumpEvent2.index = prevPosition;
                    EventBusHelper.post(jumpEvent2);
                }
                int nextPosition = currentOnStatePosition + 1;
                // Page counts come from tabTitles, so it must match the number of pager pages.
                if (nextPosition < fragment.tabTitles.size()) {
                    EventbusEvents.JumpEvent jumpEvent3 = new EventbusEvents.JumpEvent();
                    jumpEvent3.index = nextPosition;
                    EventBusHelper.post(jumpEvent3);
                }
                Logger2.i("mtest", "sticker lazyload pos: " + currentOnStatePosition);
            }
            // The idle case falls through to here, and this case only breaks; dragging and
            // settling states post nothing.
            default: {
                break;
            }
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // This runs on every selection, including a reselection of the same page; only the
        // analytics below are gated by lastPosition.
        fragment.markFirstShow(position);

        // 打点
        if (lastPosition != position) {

            lastPosition = position;
            if (position == 0) {
                if (fragment.animationClassifies != null
                        && fragment.animationClassifies.size() > position) {
                    StickerAnimationClassifyBean classifyBean
                            = fragment.animationClassifies.get(position);
                    if ("1000".equals(classifyBean.getId())) {
                        EventLogger.logEvent(fragment.getContext(),
                                "ve_video_imageSticker_click");
                    }
                }
            }
        }
    }
}
