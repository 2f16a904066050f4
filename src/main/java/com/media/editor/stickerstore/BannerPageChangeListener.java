/*
 * Ties the banner's auto-scroll timer to paging. While a page sits partway between two positions,
 * the timer is cancelled. Once a page settles or is selected, the timer is restarted, and a
 * selection also moves the highlighted dot.
 */
package com.media.editor.stickerstore;

import androidx.viewpager.widget.ViewPager;

 class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
        final StickerStoreViewHolder owner;
        BannerPageChangeListener(StickerStoreViewHolder owner) {
            this.owner = owner;
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // An offset strictly between 0 and 1 means a drag or scroll animation is in progress,
            // while 0 means the pager rests on a page.
            if(positionOffset > 0 && positionOffset < 1) {
                owner.stopAutoScroll();
            } else {
                owner.startAutoScroll();
            }
        }

        @Override
        public void onPageSelected(int position) {
            owner.updateDots(position);
            owner.startAutoScroll();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
