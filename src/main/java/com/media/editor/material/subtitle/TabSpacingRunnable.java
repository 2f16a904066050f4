/*
 * Runnable posted by TabLayoutHelper.applyTabMargin. It reads the private slidingTabIndicator
 * container by reflection and clears its padding. For each tab view it removes the minimum width
 * and padding and gives every tab but the first the same left margin, converted from dp. Tab
 * widths are not set, so each tab keeps its own measured width.
 */
package com.media.editor.material.subtitle;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.util.ScreenUtils;

import java.lang.reflect.Field;

/**
 * 专门用来设置 tab 之间的间距
 */
final class TabSpacingRunnable implements Runnable {

    final TabLayout tabLayout;
    final int tabMarginDp;

    TabSpacingRunnable(TabLayout tabLayout, int margin) {
        this.tabLayout = tabLayout;
        this.tabMarginDp = margin;
    }

    @Override
    public void run() {

        final LinearLayout tabStrip;
        try {
            // 反射获取 TabLayout 内部存放 tab 的容器
            final Field tabStripField = tabLayout.getClass().getDeclaredField
                    ("slidingTabIndicator");
            tabStripField.setAccessible(true);
            tabStrip = (LinearLayout) tabStripField.get(tabLayout);

            // Padding is cleared relative to layout direction so neither start nor end keeps an
            // inset.
            ViewCompat.setPaddingRelative(tabStrip, 0, 0, 0, 0);

            int spacing = ScreenUtils.dp2pxByDensity(tabLayout.getContext(), tabMarginDp);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View tabView = tabStrip.getChildAt(i);

                // With the minimum width at 0, a tab can be narrower than TabLayout's default
                // minimum.
                tabView.setMinimumWidth(0);

                // The textView field is only looked up. A tab view without it throws and leaves
                // the rest of the tabs unchanged.
                final Field mWidth = tabView.getClass().getDeclaredField("textView");
                mWidth.setAccessible(true);

                tabView.setPadding(0, 0, 0, 0);

                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                if (i != 0) layoutParams.leftMargin = spacing;
                tabView.setLayoutParams(layoutParams);
                tabView.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
