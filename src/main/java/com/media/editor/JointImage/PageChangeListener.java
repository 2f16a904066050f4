/*
 * Switches between the random and revert buttons by the pager's current page, but only once
 * scrolling comes to rest. Scroll offsets, page selection and the dragging and settling states
 * change nothing, so during a swipe the buttons keep the previous page's state.
 */
package com.media.editor.JointImage;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
  final JointImageHelper helper;

  PageChangeListener(final JointImageHelper helper) {
    this.helper = helper;
  }

  @Override
  public void onPageScrolled(final int position, final float positionOffset,
      final int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(final int position) {
  }

  @Override
  public void onPageScrollStateChanged(final int state) {
    // The buttons update only once the pager comes to rest.
    switch (state) {
      case ViewPager.SCROLL_STATE_IDLE: {
        // the random button is only shown on the first page
        if (helper.viewPager.getCurrentItem() == 0) {
          helper.revertView.setVisibility(View.GONE);
          helper.randomView.setVisibility(View.VISIBLE);
        } else if (helper.viewPager.getCurrentItem() == 1) {
          helper.revertView.setVisibility(View.VISIBLE);
          helper.randomView.setVisibility(View.GONE);
        } else {
          helper.revertView.setVisibility(View.VISIBLE);
          helper.randomView.setVisibility(View.GONE);
        }
        break;
      }
      case ViewPager.SCROLL_STATE_DRAGGING:
      case ViewPager.SCROLL_STATE_SETTLING: {
        break;
      }
    }
  }
}
