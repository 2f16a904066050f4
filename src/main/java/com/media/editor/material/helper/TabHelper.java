/*
 * Builds custom tab views for a TabLayout in three styles: plain titles, text tabs with optional
 * icons and width or side spacers, and image tabs with an optional red dot. Each setup method
 * returns early unless its list has exactly one entry per tab. It then inflates a view for each
 * tab, installs it with setCustomView, and shows the indicator only on the selected tab. The two
 * text setups also put a page-change listener on the ViewPager given to setViewPager, each
 * replacing its own earlier listener. For that reason setViewPager must be called before them.
 * setIndicatorVisibility caches view lookups in tags and hides the red dot whenever it shows an
 * indicator.
 */
package com.media.editor.material.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.subtitle.TabLayoutHelper;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.ScreenUtils;

import java.util.List;

public class TabHelper {
    /**
     * Set only by setViewPager(). The page listeners below are attached only while this is
     * non-null.
     */
    private ViewPager viewPager;
    /**
     * The listener from the last setupTextTabs() call, kept so that the next call can remove it
     * before adding a new one.
     */
    private ViewPager.OnPageChangeListener textPageListener;
    /**
     * The listener from the last setupTextTabsWithMargins() call, kept for the same
     * replace-before-add step.
     */
    private ViewPager.OnPageChangeListener marginPageListener;

    public void setViewPager(ViewPager viewPager) {
        // A null pager is ignored, and any earlier pager stays set.
        if(viewPager == null) {
            return;
        }
        this.viewPager = viewPager;
    }

    /**
     * 给普通的Tab设置文字
     * @param tabLayout
     * @param titleList
     */
    public static void fillTabTitles(TabLayout tabLayout, List<String> titleList) {
        // If the counts do not match, every tab is left untouched.
        if(tabLayout == null || titleList == null || titleList.size() != tabLayout.getTabCount()) {
            return;
        }
        for(int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if(tab == null) {
                continue;
            }
            // Inflated with the TabLayout as root but not attached to it, so the item's layout
            // params are built for the TabLayout.
            View baseTabItemView = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.layout_my_tab_item, tabLayout, false);
            TextView tabItemTitle = baseTabItemView.findViewById(R.id.tvTitle);
            tabItemTitle.setText(titleList.get(i));
            tab.setCustomView(baseTabItemView);
            // Unlike the instance methods, this method puts the index tag on the custom view
            // itself and not on its container.
            baseTabItemView.setTag(i);
            // The selected tab gets black bold text and a visible indicator; the others get grey
            // regular text and a hidden indicator.
            if(tab.isSelected()) {
                TabLayoutHelper.setTabTextColorBold(tab, "#000000", true);
                setIndicatorVisibility(tab, View.VISIBLE);
            } else {
                TabLayoutHelper.setTabTextColorBold(tab, "#777777", false);
                setIndicatorVisibility(tab, View.INVISIBLE);
            }
        }
    }

    /**
     * 设置字体Tab
     * @param tabLayout
     * @param titleList
     * @param tabSelectedTextColor
     * @param tabUnSelectedTextColor
     * @param textSize
     * @param indicatorTopMargin
     * @param indicatorColor
     */
    public void setupTextTabs(TabLayout tabLayout, List<String> titleList, String tabSelectedTextColor, String tabUnSelectedTextColor,
                              float textSize, float indicatorTopMargin, String indicatorColor, float width, List<String> tipUrlList) {
        if(tabLayout == null) {
            return;
        }
        if(titleList == null) {
            return;
        }
        if(titleList.size() != tabLayout.getTabCount()) {
            return;
        }
        // A width of 0 means automatic. The TabLayout's width, or the screen width if layout has
        // not happened yet, is split evenly among up to 6 tabs, or divided by 6 when there are 7
        // or more tabs, and then converted to dp. For example, 1080 px with 4 tabs gives 270 px
        // each, and with 9 tabs gives 180 px each.
        if(width == 0) {
            int tabWidth = tabLayout.getWidth();
            if(tabWidth == 0) {
                tabWidth = ScreenUtils.getScreenWidth(MediaApplication.getAppContext());
            }
            if(titleList.size() < 7) {
                tabWidth = tabWidth / titleList.size();
            } else {
                tabWidth = tabWidth / 6;
            }
            width = ScreenUtils.px2dp(MediaApplication.getAppContext(), tabWidth);
        }
        // Empty colors fall back to opaque black for the selected tab and to black with 0x99 alpha
        // for unselected tabs.
        String selectedColor = TextUtils.isEmpty(tabSelectedTextColor) ? "#000000" : tabSelectedTextColor;
        String unselectedColor = TextUtils.isEmpty(tabUnSelectedTextColor) ? "#99000000" : tabUnSelectedTextColor;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            // If tipUrlList is given, it needs an entry for every tab index. An empty URL hides
            // that tab's icon.
            String tipUrl = "";
            if(tipUrlList != null) {
                tipUrl = tipUrlList.get(i);
            }
            View tabItemView = createTabView(MediaApplication.getAppContext(), titleList.get(i), textSize, indicatorTopMargin, indicatorColor, width, tipUrl);
            tab.setCustomView(tabItemView);
            // Tags the tab's container view, which is the custom view's parent after
            // setCustomView, with the tab index.
            if(tab.getCustomView() != null) {
                View pView = (View) tab.getCustomView().getParent();
                pView.setTag(i);
            }
            if (tab.isSelected()) {
                TabLayoutHelper.setTabTextColorBold(tab, selectedColor, true);
                setIndicatorVisibility(tab, View.VISIBLE);
            } else {
                TabLayoutHelper.setTabTextColorBold(tab, unselectedColor, false);
                setIndicatorVisibility(tab, View.INVISIBLE);
            }
        }
        // Removing the previous listener first stops repeated calls from stacking text listeners
        // on the pager.
        if (this.viewPager != null) {
            if (this.textPageListener != null) {
                this.viewPager.removeOnPageChangeListener(this.textPageListener);
            }
            this.textPageListener = new TextTabPageListener(this, tabLayout, selectedColor, unselectedColor);
            this.viewPager.addOnPageChangeListener(this.textPageListener);
        }
    }

    /**
     * 设置字体Tab
     * @param tabLayout
     * @param titleList
     * @param tabSelectedTextColor
     * @param tabUnSelectedTextColor
     * @param textSize
     * @param indicatorTopMargin
     * @param indicatorColor
     */
    public void setupTextTabsWithMargins(TabLayout tabLayout, List<String> titleList, String tabSelectedTextColor, String tabUnSelectedTextColor,
                              float textSize, float indicatorTopMargin, String indicatorColor, float marginLeft, float marginRight, List<String> tipUrlList) {
        if(tabLayout == null) {
            return;
        }
        if(titleList == null) {
            return;
        }
        if(titleList.size() != tabLayout.getTabCount()) {
            return;
        }
        String selectedColor = TextUtils.isEmpty(tabSelectedTextColor) ? "#000000" : tabSelectedTextColor;
        String unselectedColor = TextUtils.isEmpty(tabUnSelectedTextColor) ? "#99000000" : tabUnSelectedTextColor;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            String tipUrl = "";
            if(tipUrlList != null) {
                tipUrl = tipUrlList.get(i);
            }
            // Spacer rule: the first tab gets marginLeft on its left and marginRight on its right.
            // The last tab gets only a right spacer, sized from marginLeft. Middle tabs get only a
            // right spacer of marginRight. With a single tab, the first-tab rule applies because
            // it is checked first.
            float left = 0.0f;
            float right = 0.0f;
            if(i == 0) {
                left = marginLeft;
                right = marginRight;
            } else if(i == tabLayout.getTabCount() - 1) {
              right = marginLeft;
            } else {
                right = marginRight;
            }
            View tabItemView = createTabViewWithMargins(MediaApplication.getAppContext(), titleList.get(i), textSize, indicatorTopMargin, indicatorColor, left, right, tipUrl);
            tab.setCustomView(tabItemView);
            if(tab.getCustomView() != null) {
                View pView = (View) tab.getCustomView().getParent();
                pView.setTag(i);
            }
            if (tab.isSelected()) {
                TabLayoutHelper.setTabTextColorBold(tab, selectedColor, true);
                setIndicatorVisibility(tab, View.VISIBLE);
            } else {
                TabLayoutHelper.setTabTextColorBold(tab, unselectedColor, false);
                setIndicatorVisibility(tab, View.INVISIBLE);
            }
        }
        // Uses its own listener field, so text setups and margin setups on the same pager each
        // replace only their own listener.
        if (this.viewPager != null) {
            if (this.marginPageListener != null) {
                this.viewPager.removeOnPageChangeListener(this.marginPageListener);
            }
            this.marginPageListener = new MarginTabPageListener(this, tabLayout, selectedColor, unselectedColor);
            this.viewPager.addOnPageChangeListener(this.marginPageListener);
        }
    }

    /**
     * 设置图片Tab
     * @param tabLayout
     * @param imageUrlList
     * @param indicatorTopMargin
     * @param indicatorColor
     * @param width
     * @param iconUrlList
     * @param shouldRedPointList
     */
    public void setupImageTabs(TabLayout tabLayout, List<String> imageUrlList, float indicatorTopMargin, String indicatorColor, float width, List<String> iconUrlList, List<Boolean> shouldRedPointList) {
        if(tabLayout == null) {
            return;
        }
        if(imageUrlList == null) {
            return;
        }
        if(imageUrlList.size() != tabLayout.getTabCount()) {
            return;
        }
        // A width of 0 is replaced by a fixed 40 dp, whatever the tab count or TabLayout width.
        if(width == 0) {
            int tabWidth = tabLayout.getWidth();
            if(tabWidth == 0) {
                tabWidth = ScreenUtils.getScreenWidth(MediaApplication.getAppContext());
            }
            //TODO: 此处默认值写死40dp，如果有其他不一样的值，修改一下类似字体一样的计算逻辑
            width = 40;
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            String iconUrl = "";
            if(iconUrlList != null) {
                iconUrl = iconUrlList.get(i);
            }
            // Unlike iconUrlList, which may be null, shouldRedPointList must be non-null and have
            // an entry for each tab.
            boolean showRedPint = shouldRedPointList.get(i);
            View tabItemView = createImageTabView(MediaApplication.getAppContext(), imageUrlList.get(i), indicatorTopMargin, indicatorColor, width, iconUrl, showRedPint);
            tab.setCustomView(tabItemView);
            if(tab.getCustomView() != null) {
                View pView = (View) tab.getCustomView().getParent();
                pView.setTag(i);
            }
            // The selected tab also moves the strip's scroll position to its index. Image tabs get
            // no text colors.
            if (tab.isSelected()) {
                setIndicatorVisibility(tab, View.VISIBLE);
                tabLayout.setScrollPosition(i, 0, true);
            } else {
                setIndicatorVisibility(tab, View.INVISIBLE);
            }
        }
    }

    /**
     * 创建字体Tab
     * @param context
     * @param title
     * @param textSize
     * @param indicatorTopMargin
     * @param indicatorColor
     * @param width
     * @param iconUrl
     * @return
     */
    public View createTabView(Context context, String title, float textSize, float indicatorTopMargin, String indicatorColor, float width, String iconUrl) {
        // Inflated without a parent, so the root's XML layout params are dropped. Sizing is done
        // through the spacer views below.
        View tabItemView = LayoutInflater.from(context).inflate(R.layout.draft_tab_item, null);
        TextView tabItemTitle = tabItemView.findViewById(R.id.tvTitle);
        tabItemTitle.setText(title);
        // A text size that is not positive keeps the layout's default. A positive size is taken as
        // dp.
        if (textSize > 0) {
            tabItemTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
        ImageView image = tabItemView.findViewById(R.id.iv);
        if(TextUtils.isEmpty(iconUrl)) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, iconUrl, image);
        }
        // The viewWidth spacer gets the given dp width, or is collapsed to 0 px when width is not
        // positive.
        if (width > 0) {
            int widthPx = ScreenUtils.dp2pxTyped(MediaApplication.getAppContext(), width);
            View viewWidth = tabItemView.findViewById(R.id.viewWidth);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewWidth.getLayoutParams();
            params.width = widthPx;
            viewWidth.setLayoutParams(params);
        } else {
            View viewWidth = tabItemView.findViewById(R.id.viewWidth);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewWidth.getLayoutParams();
            params.width = 0;
            viewWidth.setLayoutParams(params);
        }
        View indicatorView = tabItemView.findViewById(R.id.tabItemIndicator);
        // The indicator's top margin is set only when it is positive, and it is converted from dp.
        if (indicatorTopMargin > 0) {
            int topMargin = ScreenUtils.dp2pxTyped(MediaApplication.getAppContext(), indicatorTopMargin);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
            params.topMargin = topMargin;
            indicatorView.setLayoutParams(params);
        }
        // mutate() gives this indicator its own drawable state, so recoloring it does not recolor
        // other views that share the same shape. The background must be a GradientDrawable, and
        // the color must be a string that Color.parseColor accepts, such as "#FF0000".
        if (!TextUtils.isEmpty(indicatorColor)) {
            GradientDrawable shape = (GradientDrawable) indicatorView.getBackground().mutate();
            shape.setColor(Color.parseColor(indicatorColor));
        }
        return tabItemView;
    }

    /**
     * 创建自带Margin的字体Tab
     * @param context
     * @param title
     * @param textSize
     * @param indicatorTopMargin
     * @param indicatorColor
     * @param marginLeft
     * @param marginRight
     * @param iconUrl
     * @return
     */
    public View createTabViewWithMargins(Context context, String title, float textSize, float indicatorTopMargin, String indicatorColor, float marginLeft, float marginRight, String iconUrl) {
        // Follows the same steps as createTabView but inflates a layout that has a left spacer and
        // a right spacer instead of one width spacer.
        View tabItemView = LayoutInflater.from(context).inflate(R.layout.draft_tab_item_margin_right, null);
        TextView tabItemTitle = tabItemView.findViewById(R.id.tvTitle);
        tabItemTitle.setText(title);
        if (textSize > 0) {
            tabItemTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
        ImageView image = tabItemView.findViewById(R.id.iv);
        if(TextUtils.isEmpty(iconUrl)) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, iconUrl, image);
        }
        // Each spacer is set to its dp value when that value is positive and collapsed to 0 px
        // otherwise. For example, marginLeft 12 and marginRight 0 give only the left spacer a
        // width.
        if (marginLeft > 0) {
            int left = ScreenUtils.dp2pxTyped(MediaApplication.getAppContext(), marginLeft);
            View viewWidth = tabItemView.findViewById(R.id.viewMarginL);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewWidth.getLayoutParams();
            params.width = left;
            viewWidth.setLayoutParams(params);
        } else {
            View viewWidth = tabItemView.findViewById(R.id.viewMarginL);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewWidth.getLayoutParams();
            params.width = 0;
            viewWidth.setLayoutParams(params);
        }
        if (marginRight > 0) {
            int right = ScreenUtils.dp2pxTyped(MediaApplication.getAppContext(), marginRight);
            View viewWidth = tabItemView.findViewById(R.id.viewMarginR);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewWidth.getLayoutParams();
            params.width = right;
            viewWidth.setLayoutParams(params);
        } else {
            View viewWidth = tabItemView.findViewById(R.id.viewMarginR);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewWidth.getLayoutParams();
            params.width = 0;
            viewWidth.setLayoutParams(params);
        }
        View indicatorView = tabItemView.findViewById(R.id.tabItemIndicator);
        if (indicatorTopMargin > 0) {
            int topMargin = ScreenUtils.dp2pxTyped(MediaApplication.getAppContext(), indicatorTopMargin);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
            params.topMargin = topMargin;
            indicatorView.setLayoutParams(params);
        }
        if (!TextUtils.isEmpty(indicatorColor)) {
            GradientDrawable shape = (GradientDrawable) indicatorView.getBackground().mutate();
            shape.setColor(Color.parseColor(indicatorColor));
        }
        return tabItemView;
    }

    /**
     * 创建图片Tab
     * @param context
     * @param imageUrl
     * @param indicatorTopMargin
     * @param indicatorColor
     * @param width
     * @param iconUrl
     * @param shouldRedPoint
     * @return
     */
    public View createImageTabView(Context context, String imageUrl, float indicatorTopMargin, String indicatorColor, float width, String iconUrl, boolean shouldRedPoint) {
        View tabItemView = LayoutInflater.from(context).inflate(R.layout.draft_img_tab_item, null);
        ImageView tabItemTitle = tabItemView.findViewById(R.id.ivTitle);
        // An empty image URL leaves the title image as inflated. Otherwise the placeholder
        // drawable shows while the image loads.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadImage(context, imageUrl, tabItemTitle,
                    R.drawable.sticker_type_img_spaceholder);
        }
        ImageView image = tabItemView.findViewById(R.id.iv);
        // The red dot is considered only when there is no icon URL. When there is an icon, the
        // icon is shown and the dot is left as inflated.
        if(TextUtils.isEmpty(iconUrl)) {
            if(shouldRedPoint) {
                View redPoint = tabItemView.findViewById(R.id.iv_red_dot);
                redPoint.setVisibility(View.VISIBLE);
            }
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, iconUrl, image);
        }
        // Uses the same spacer rule as the text tab: the dp width if it is positive, otherwise 0
        // px.
        if (width > 0) {
            int widthPx = ScreenUtils.dp2pxTyped(MediaApplication.getAppContext(), width);
            View viewWidth = tabItemView.findViewById(R.id.viewWidth);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewWidth.getLayoutParams();
            params.width = widthPx;
            viewWidth.setLayoutParams(params);
        } else {
            View viewWidth = tabItemView.findViewById(R.id.viewWidth);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewWidth.getLayoutParams();
            params.width = 0;
            viewWidth.setLayoutParams(params);
        }
        View indicatorView = tabItemView.findViewById(R.id.tabItemIndicator);
        if (indicatorTopMargin > 0) {
            int topMargin = ScreenUtils.dp2pxTyped(MediaApplication.getAppContext(), indicatorTopMargin);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
            params.topMargin = topMargin;
            indicatorView.setLayoutParams(params);
        }
        if (!TextUtils.isEmpty(indicatorColor)) {
            GradientDrawable shape = (GradientDrawable) indicatorView.getBackground().mutate();
            shape.setColor(Color.parseColor(indicatorColor));
        }
        return tabItemView;
    }

    /**
     * Tab选中或不选中
     * @param tab
     * @param visibility
     */
    public static void setIndicatorVisibility(TabLayout.Tab tab, int visibility) {
        // Tabs without a custom view are skipped.
        View customView = tab.getCustomView();
        if(customView == null) {
            return;
        }
        View indicatorView = null;
        // Looks up the indicator once and stores it in a tag keyed by its own id, so later calls
        // skip findViewById.
        Object tabItemIndicator = customView.getTag(R.id.tabItemIndicator);
        if (tabItemIndicator == null) {
            indicatorView = customView.findViewById(R.id.tabItemIndicator);
            customView.setTag(R.id.tabItemIndicator, indicatorView);
        } else {
            indicatorView = (View) tabItemIndicator;
        }
        indicatorView.setVisibility(visibility);
        // Showing the indicator also hides the red dot, which is how selecting a tab clears it.
        // This path needs the custom view to contain an iv_red_dot view.
        if(visibility == View.VISIBLE) {
            View redPointIv = null;
            Object tagRedPoint = customView.getTag(R.id.iv_red_dot);
            if (tagRedPoint == null) {
                redPointIv = customView.findViewById(R.id.iv_red_dot);
                customView.setTag(R.id.iv_red_dot, redPointIv);
            } else {
                redPointIv = (View) tagRedPoint;
            }
            redPointIv.setVisibility(View.GONE);
        }
    }
}
