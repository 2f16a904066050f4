/*
 * Runnable posted by TabLayoutHelper.applyTabWidthPadding. It reads TabLayout's mTabStrip
 * container and each tab view's mTextView by reflection. Every tab with a custom view gets a width
 * estimated from its title, plus extraWidth when its icon shows a drawable. Every tab but the
 * first gets the same left margin.
 */
package com.media.editor.material.subtitle;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.ScreenUtils;

import java.lang.reflect.Field;

final class TabWidthRunnable implements Runnable {

    final TabLayout tabLayout;
    final int tabWidth;
    final int extraWidth;

    TabWidthRunnable(TabLayout tabLayout, int width, int extraWidth) {
        this.tabLayout = tabLayout;
        this.tabWidth = width;
        this.extraWidth = extraWidth;
    }

    @Override
    public void run() {

        final LinearLayout mTabStrip;
        try {
            // 反射获取 TabLayout 内部存放 tab 的容器
            final Field tabStrip = tabLayout.getClass().getDeclaredField
                    ("mTabStrip");
            tabStrip.setAccessible(true);
            mTabStrip = (LinearLayout) tabStrip.get(tabLayout);

            int margin = ScreenUtils.dp2pxByDensity(tabLayout.getContext(),30);

            // A positive tabWidth is used directly as the pixel margin. Otherwise the margin falls
            // back to 30dp converted to pixels.
            margin = tabWidth > 0 ? tabWidth : margin;

            for (int i = 0; i < mTabStrip.getChildCount(); i++) {

                final View tabView = mTabStrip.getChildAt(i);
                final Field mWidth = tabView.getClass().getDeclaredField("mTextView");
                mWidth.setAccessible(true);
                // Every tab view must have an mTextView field, even when only its custom view is
                // measured below.
                TextView textView = (TextView) mWidth.get(tabView);

                tabView.setPadding(0, 0, 0, 0);

                if (textView.getWidth() == 0) {

                    textView.measure(0, 0);
                    int width = textView.getMeasuredWidth();
                }

                final String text = textView.getText().toString();
                final float textSize = textView.getTextSize();
                final float density = ScreenUtils.getDensity(MediaApplication.getAppContext());


                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                final View customView = tabLayout.getTabAt(i).getCustomView();
                if (customView != null) {

                    // The custom view must contain both R.id.tvTitle and R.id.iv, since both are
                    // used without null checks.
                    final TextView tvTitle = customView.findViewById(R.id.tvTitle);


                    final String size = tvTitle.getText().toString();
                    final float textSizeNew = tvTitle.getTextSize();
                    final float densityNew = ScreenUtils.getDensity(MediaApplication.getAppContext());

                    // The width is the character count times the text size. "Music" at 36px gives
                    // 180, or 220 with an icon drawable and extraWidth 40.
                    int width = (int) (size.length() * textSizeNew);

                    final ImageView ivNew = customView.findViewById(R.id.iv);
                    final Drawable drawable = ivNew.getDrawable();
                    // Only the presence of a drawable on iv decides whether extraWidth is added.
                    // The icon's actual size is not measured.
                    if(drawable == null){
                        layoutParams.width = width;
                    }else{
                        layoutParams.width = width + extraWidth;
                    }


                    if(i != 0) layoutParams.leftMargin = margin;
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
