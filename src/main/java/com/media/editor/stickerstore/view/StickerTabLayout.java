/*
 * A horizontally scrolling row of category tabs tied to a ViewPager. setViewPager clears the view,
 * adds one TabSlideView that both holds the tab views and draws the sliding bar, hooks a
 * PageChangeForwarder onto the pager and posts a TabSyncRunnable. populateTabs then inflates one
 * tab per category into that view. While the pager scrolls, onPageScrolled slides the bar between
 * tab centers and scrolls the row toward the active tab. A pager must be set before populateTabs
 * or a layout pass, since both read it.
 */
package com.media.editor.stickerstore.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.adapter.StickerCategoryPagerAdapter;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class StickerTabLayout extends HorizontalScrollView {
    /**
     * Consulted on each tab click; when it returns true the pager is not switched.
     */
    TabClickInterceptor tabClickInterceptor;
    /**
     * After initContainer this is the indicator itself, so the tabs and the bar share one view.
     */
    private LinearLayout tabContainer;

    private int lastScrollX;

    /**
     * Subtracted from a tab's width in getIndicatorX; it equals the 14dp bar width in
     * TabSlideView, which is what centers the bar under a tab.
     */
    public   int tabPadding = DensityUtil.dip2px(14);

    private StickerCategoryPagerAdapter adapter = null;

    private Rect indicatorRect = new Rect();

    private TabSlideView indicator;

    public StickerTabLayout(Context context) {
        this(context, null);
    }

    public StickerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        hideScrollBar(attrs);

    }

    /**
     * HorizontalScrollView allows only one direct child, so this must run on an emptied view.
     */
    private void createIndicator() {
        indicator = new TabSlideView(getContext());
        addView(indicator);

    }

    ViewPager viewPager;

    private void updateIndicator() {
        indicator.setStartX( getIndicatorX(viewPager.getCurrentItem()));
    }
    private void setupTabLayout() {
        createIndicator();

        initContainer();
    }
    /**
     * The target is the tab's left edge plus the offset times its width. Unless it is resting on
     * the first tab, half the view width (less left padding) is taken off and half the blended tab
     * width is added, which centers the moving tab. For example, with left 300, width 100, offset
     * 0.5, a view 400 wide, no padding and a next tab spanning 400 to 480, the result is 350 − 200
     * + 45 = 195.
     */
    private void scrollToTab(int tabPosition, float positionOffset, int positionOffsetPixels) {
        if (tabs == null || tabPosition < 0 || tabPosition >= tabs.size()) {
            return;
        }
        int tabWidth = (int)(tabs.get(tabPosition).getWidth() * positionOffset );
        int newScrollX = tabs.get(tabPosition).getLeft() + tabWidth;
        if (tabPosition > 0|| tabWidth > 0) {
            newScrollX -= getWidth() / 2 - getPaddingLeft();
            updateIndicatorRect(tabPosition, positionOffset, positionOffsetPixels);
            newScrollX += (indicatorRect.right - indicatorRect.left) / 2;
        }

        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    // Moves the indicator along with the page, scrolls the tab strip and forwards the event
    final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (tabs == null) {
            return;
        }
        // The last tab has no neighbor to slide toward, so the bar is pinned to it.
        if (position == tabs.size() - 1) {
            indicator.setStartX(getIndicatorX(position));
        } else {
            if (positionOffset <= 0.5F) {
                indicator.setStartX(getIndicatorX(position));
            }
            // The bar moves by the center-to-center gap times the offset: tabs 80 and 120 wide at
            // offset 0.25 give 100 × 0.25 = 25 px.
            float distance = getTabDistance(position) * positionOffset;
            indicator.setStartX(getIndicatorX(position) + distance);
        }
        scrollToTab(position, positionOffset, positionOffsetPixels);
        // setStartX does not redraw, so without this the bar would stay where it was.
        indicator.postInvalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * setOnPageChangeListener keeps a single listener, so this replaces any the pager already had.
     */
    private void bindPageListener(){
        viewPager.setOnPageChangeListener(new PageChangeForwarder(this));
    }
    ViewPager.OnPageChangeListener pageChangeListener;
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener){
        this.pageChangeListener = pageChangeListener;
    }
    public void setOnTabClickListener(TabClickInterceptor listener){
        tabClickInterceptor = listener;
    }
    public void setViewPager(ViewPager viewPager){
        // Drops any earlier indicator and tabs first, because a second child would make
        // HorizontalScrollView throw.
        removeAllViews();
        this.viewPager = viewPager;
        setupTabLayout();
        bindPageListener();

        indicator.post(new TabSyncRunnable(this, viewPager));
    }


    private void hideScrollBar(AttributeSet attrs) {
        setHorizontalScrollBarEnabled(false);
    }







    private void initContainer() {
        // Tab views go into the indicator, a horizontal LinearLayout; its onDraw runs before its
        // children are drawn, so the bar is painted beneath the tabs.
        tabContainer = indicator;

    }

    List<View> tabs;

    public List<View> getTabs() {
        return tabs;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // On a changed layout the bar is re-placed and the current tab's red dot is hidden; this
        // reads viewPager, so one must already be set.
        if (changed) {
            updateIndicator();
            setSelectedTextColor(viewPager.getCurrentItem());
        }
    }
    public void setAdapter(StickerCategoryPagerAdapter adapter) {
        this.adapter = adapter;
    }


    public void populateTabs(List<String> cates, float tabPadding, String tabTextColor,
                             float rowHeight, List<String> customNormalIcon, List<Boolean> hasRed) {
        if (cates == null) return;
        // Rebuilds the indicator and container from the stored pager, so tabs from an earlier call
        // leave the view.
        setViewPager(viewPager);
        if (rowHeight == 0) {
            rowHeight = 40;
        }
        tabs = new ArrayList<>();
        String normalIcon;
        boolean isRedShow;
        for (int i = 0; i < cates.size(); i++) {
            if (customNormalIcon != null && customNormalIcon.size() > i) {
                normalIcon = customNormalIcon.get(i);
            } else {
                normalIcon = "";
            }
            if (hasRed != null && hasRed.size() > i) {
                isRedShow = hasRed.get(i);
            } else {
                isRedShow = false;
            }
            View tabView = createTabView(MediaApplication.getAppContext(), cates.get(i), tabPadding, tabTextColor, rowHeight,normalIcon,isRedShow);
            tabView.setTag(Integer.valueOf(i));
            tabView.setOnClickListener(new TabClickListener(this, i));
            tabs.add(tabView);
            tabContainer.addView(tabView);
        }

    }

    /**
     * Only hides the red dot of the tab at position, and ignores missing or out-of-range tabs. The
     * dot view is looked up once and cached in a keyed tag, which is stored apart from the plain
     * Integer tag set in populateTabs.
     */
    final void setSelectedTextColor(int position) {
        if (tabs != null && position >= 0 && position < tabs.size()) {
            View tabView = tabs.get(position);
            Object redDotValue = tabView.getTag(R.id.iv_red_dot);
            final View redDot;
            if (redDotValue == null) {
                redDot = tabView.findViewById(R.id.iv_red_dot);
                tabView.setTag(R.id.iv_red_dot,redDot);
            } else {
                redDot = (View) redDotValue;
            }
            redDot.setVisibility(View.GONE);
        }

    }

    private float getIndicatorX(int position) {
        if (tabs == null) {
            return 0;
        }
        if (position < 0 || position >= tabs.size()) {
            return 0;
        }
        // This is the left edge that centers the bar. A tab at x 100 that is 80 wide, with padding
        // of 28 px, gives 100 + 26 = 126, so a 28 px bar spans 126 to 154, centered at 140.
        return tabs.get(position).getX() + (tabs.get(position).getWidth() - tabPadding)/2;
    }
    public View createTabView(Context context, String title, float scale, String textColor, float rowHeight, String customNormalIcon, boolean hasRed) {
        View tabView = View.inflate(context, R.layout.draft_img_tab_item, null);
        ImageView ivTitle = tabView.findViewById(R.id.ivTitle);
        if (!TextUtils.isEmpty(title)) {
            // A title of "int_" plus digits loads the resource id after the prefix, so "int_42"
            // gives 42, and non-digits throw NumberFormatException. Any other non-empty title is
            // passed as an image source.
            if(title.startsWith("int_")){
                ImageLoader.loadImage(context,Integer.valueOf(title.substring(4)),ivTitle, R.drawable.sticker_type_img_spaceholder);
            }else {
                ImageLoader.loadImage(context,title,ivTitle, R.drawable.sticker_type_img_spaceholder);
            }
        }
        ImageView imageView = tabView.findViewById(R.id.iv);
        if (TextUtils.isEmpty(customNormalIcon)) {
            if (hasRed) {
                tabView.findViewById(R.id.iv_red_dot).setVisibility(View.VISIBLE);
            }
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, customNormalIcon, imageView);
        }
        if (rowHeight > 0) {
            int width = ScreenUtils.dp2pxTyped(MediaApplication.getAppContext(),rowHeight);
            View view = tabView.findViewById(R.id.viewWidth);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.width = width;
            view.setLayoutParams(params);
        }else{
            View view = tabView.findViewById(R.id.viewWidth);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.width = 0;
            view.setLayoutParams(params);
        }

        return tabView;
    }

    /**
     * Returns the center-to-center gap to the next tab, with each half rounded down: widths 81 and
     * 120 give 40 + 60 = 100. The last tab returns its own width, and a position past the end
     * returns 0.
     */
    private int getTabDistance(int position) {
        if (tabs == null) {
            return 0;
        }
        if (position + 1 < tabs.size()) {
            return tabs.get(position + 1).getWidth() / 2 + tabs.get(position).getWidth() / 2;
        } else if (position < tabs.size()) {
            return tabs.get(position).getWidth();
        }
        return 0;
    }


    /**
     * Blends the tab's bounds toward the next tab's by progress: a tab at 300–400 with a next tab
     * at 400–480 and progress 0.5 gives 350–440. The last tab keeps its own bounds.
     */
    private void updateIndicatorRect(int position, float progress, int positionOffsetPx) {
        if (tabs == null || position < 0 || position >= tabs.size()) {
            return;
        }
        View leftTabView = tabs.get(position);
        View rightTabView = null;
        float left = leftTabView.getLeft();
        float right = leftTabView.getRight();
        if (position < tabs.size() - 1) {
            rightTabView = tabs.get(position + 1);
            left += (rightTabView.getLeft() - left) * progress;
            right += (rightTabView.getRight() - right) * progress;

        }
        indicatorRect.left = (int)left;
        indicatorRect.right = (int)right;
    }
}
