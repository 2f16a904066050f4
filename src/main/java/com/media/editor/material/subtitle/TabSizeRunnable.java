/*
 * Runnable posted by TabLayoutHelper.applyTabSizeAndMargin. It reads TabLayout's private
 * slidingTabIndicator container by reflection. It clears each tab view's padding and gives every
 * tab with a custom view the same width and, except the first, the same left margin, both
 * converted from dp.
 */
package com.media.editor.material.subtitle;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.util.ScreenUtils;

import java.lang.reflect.Field;

/**
 * 设置每个 tab 的固定宽度和间距
 */
final class TabSizeRunnable implements Runnable {

    final TabLayout tabLayout;
    final int tabWidthDp;
    final int tabMarginDp;

    TabSizeRunnable(TabLayout tabLayout, int tabWidthDp, int dp) {
        this.tabLayout = tabLayout;
        this.tabWidthDp = tabWidthDp;
        this.tabMarginDp = dp;
    }

    @Override
    public void run() {

        final LinearLayout mTabStrip;
        // Only NoSuchFieldException and IllegalAccessException are caught. They are printed and
        // leave any remaining tabs unchanged, while other exceptions propagate out of run.
        try {
            // 反射获取 TabLayout 内部存放 tab 的容器
            final Field tabStrip = tabLayout.getClass().getDeclaredField
                    ("slidingTabIndicator");
            tabStrip.setAccessible(true);
            mTabStrip = (LinearLayout) tabStrip.get(tabLayout);

            final int width = ScreenUtils.dp2pxByDensity(tabLayout.getContext(), tabWidthDp);
            final int margin = ScreenUtils.dp2pxByDensity(tabLayout.getContext(), tabMarginDp);

            for (int i = 0; i < mTabStrip.getChildCount(); i++) {

                final View tabView = mTabStrip.getChildAt(i);
                // The field is only looked up. A tab view lacking textView stops the loop, with
                // the earlier tabs already changed.
                final Field mWidth = tabView.getClass().getDeclaredField("textView");
                mWidth.setAccessible(true);

                // Padding is cleared for every tab, even one whose custom view is null and whose
                // size is left alone.
                tabView.setPadding(0, 0, 0, 0);
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Child i of the strip is taken to be tab i. A missing tab at that index throws
                // outside the caught exceptions.
                final View customView = tabLayout.getTabAt(i).getCustomView();
                if (customView != null) {

                    layoutParams.width = width;
                    // Only tabs after the first get a left margin, so the row starts flush.
                    if (i != 0) layoutParams.leftMargin = margin;
                    tabView.setLayoutParams(layoutParams);
                    tabView.invalidate();
                }
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
