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
    // ViewPager states are 0 idle, 1 dragging and 2 settling. The buttons update only once the
    // pager comes to rest.
    switch (state) {
      case 0: {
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
      case 1:
      case 2: {
        break;
      }
    }
  }
}
