/*
 * Posted once by setViewPager. After layout it snaps the bar and the row to the pager's current
 * page at zero offset and hides that tab's red dot.
 */
package com.media.editor.stickerstore.view;

import androidx.viewpager.widget.ViewPager;

class TabSyncRunnable implements Runnable {
    final StickerTabLayout layout;
    final  ViewPager pager;


    TabSyncRunnable(StickerTabLayout layout, ViewPager pager) {
        this.layout = layout;
        this.pager = pager;

    }

    @Override
    public void run() {
        layout.onPageScrolled(pager.getCurrentItem(), 0.0F, 0);
        layout.setSelectedTextColor(pager.getCurrentItem());
    }
}
