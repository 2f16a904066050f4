/*
 * Adjusts Material TabLayout tabs. The three apply methods post TabWidthRunnable, TabSizeRunnable
 * or TabSpacingRunnable to the layout, so the change runs later on the UI thread rather than
 * during the call. Those runnables rewrite tab padding, width and margin through reflection. The
 * other helpers act at once on a tab's custom view, found through its R.id.tvTitle TextView. They
 * also estimate an average tab width from title length and screen width, and select a tab by
 * index.
 */
package com.media.editor.material.subtitle;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.ScreenUtils;

public class TabLayoutHelper {


    /**
     * 按标题长度设置tabLayout 的每项tab的宽度
     * @param tabLayout 需要设置的TabLayout
     * @param width tab 之间的左边距(px)，<=0 时使用默认的 30dp
     * @param extraWidth 有图标时额外增加的宽度
     */
    public static void applyTabWidthPadding(TabLayout tabLayout, int width, int extraWidth) {
        // The width argument is a pixel margin that TabWidthRunnable uses as is, with no dp
        // conversion.
        tabLayout.post(new TabWidthRunnable(tabLayout, width, extraWidth));
    }

    /**
     * 设置 tab 的固定宽度和间距
     * @param tabLayout 需要设置的TabLayout
     * @param width 每项tab的宽度(dp)
     * @param margin tab 之间的左边距(dp)
     */
    public static void applyTabSizeAndMargin(TabLayout tabLayout, int width, int margin){

        tabLayout.post(new TabSizeRunnable(tabLayout, width, margin));
    }

    /**
     * 设置tabLayout 的每项tab之间的固定边距
     * @param tabLayout 需要设置的TabLayout
     * @param margin tab 之间的左边距(dp)
     */
    public static void applyTabMargin(TabLayout tabLayout, int margin) {

        tabLayout.post(new TabSpacingRunnable(tabLayout, margin));
    }

    public static void setTabTitle(TabLayout.Tab tab, String title){

        // An empty title leaves the tab's current text in place.
        if(TextUtils.isEmpty(title))
            return;

        if(tab == null || tab.getCustomView() == null) {
            return;
        }

        TextView tvTitle = ((TextView) tab.getCustomView().findViewById(R.id.tvTitle));

        // A custom view without a tvTitle view is ignored.
        if(tvTitle == null)  return;

        tvTitle.setText(title);
    }

    public static void setTabTextColor(TabLayout.Tab tab, String textColor){

        if(TextUtils.isEmpty(textColor))
            return;

        if(tab == null || tab.getCustomView() == null) {
            return;
        }

        View customView = tab.getCustomView();
        if(customView == null)
            return;

        TextView tvTitle = ((TextView) customView.findViewById(R.id.tvTitle));

        // A missing tvTitle or an unparsable color both throw inside this try and are silently
        // ignored.
        try {
            tvTitle.setTextColor(Color.parseColor(textColor));
        }catch (Exception e){

        }
    }

    public static void setTabTextColorBold(TabLayout.Tab tab, String textColor, boolean isSelect){

        if(TextUtils.isEmpty(textColor))
            return;

        if(tab == null || tab.getCustomView() == null) {
            return;
        }

        View customView = tab.getCustomView();
        if(customView == null)
            return;

        TextView tvTitle = ((TextView) customView.findViewById(R.id.tvTitle));

        try {
            tvTitle.setTextColor(Color.parseColor(textColor));

            // Fake bold is set only after the color parses, so a bad color leaves the bold state
            // unchanged too.
            tvTitle.getPaint().setFakeBoldText(isSelect);

        }catch (Exception e){

        }
    }


    /**
     * Tab 0 must exist, and when it has a custom view that view must contain tvTitle; longestTitle
     * must not be null.
     */
    public static int calcTabWidth(TabLayout tabLayout, String longestTitle, int tabCount){

        int tabLength = 0;
        View customView = tabLayout.getTabAt(0).getCustomView();
        if(customView != null) {

            TextView tvTitle = customView.findViewById(R.id.tvTitle);

            final float textSize = tvTitle.getTextSize();

            // The title's width is estimated as its character count times the text size in pixels.
            tabLength = (int) (longestTitle.length() * textSize);
        }

        final Context context = MediaApplication.getAppContext();
        /**
         * 减去左右的padding
         */
        final int screenWidth =
                ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 16 * 2) - tabLength;
        // With six or fewer tabs the remaining width is divided by tabCount - 1, at least 1. Above
        // six it is divided by 4. For example, 1080 - 96 - 168 = 816 over 5 tabs gives 204.
        final int tabsLength = Math.max(tabCount - 1, 1);

        final int averageLength = tabCount <= 6 ? (screenWidth / tabsLength) : screenWidth / 4;

        return averageLength;
    }


    /**
     * Selects the tab at index; an index without a tab does nothing.
     */
    public static void selectTab(TabLayout tabLayout, int index) {
        // A null layout is ignored, as is an index with no tab.
        if (tabLayout == null) {
            return;
        }
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            tab.select();
        }
    }
}
