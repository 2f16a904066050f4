/*
 * Builds a horizontal strip of equal-width tabs and tracks each one as a TabItemView, whose index
 * in the list is its position. addTab creates each tab's container and registers this view as its
 * touch listener. On touch down the pressed tab is recorded; on release over the same tab, the
 * intercept listener is asked, then tab listeners are notified and the tab is selected. selectTab
 * updates every item so only one stays selected, and setSelected does the same without the click
 * path.
 */
package com.media.editor.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.drawable.CircleDrawable;

import java.util.ArrayList;
import java.util.List;

public class TabTitleView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "TabTitleView";
    private Context context;
    /**
     * Held in the order tabs were added; list index is the position used by every lookup here.
     */
    private List<TabItemView> tabs;
    private List<TabListener> tabListeners;
    /**
     * Starts at 0 even when there are no tabs, and clearTabs does not reset it.
     */
    private int selectedIndex;

    private LayoutInflater inflater;
    private TabInterceptListener interceptListener;

    /**
     * -1 until a touch down lands on a tab; it is not reset after release.
     */
    private int pressedIndex = -1;

    public TabTitleView(Context context) {
        this(context, null);
    }

    public TabTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        tabs = new ArrayList<>();
        tabListeners = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(0, 0, 0, 0);
    }

    public static Drawable getDrawableCompat(Resources res, int drawableId) {
        // Below API 22 the old overload is used; from 22 on, the theme argument is passed as null.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return res.getDrawable(drawableId);
        } else {
            return res.getDrawable(drawableId, null);
        }
    }

    public static void setBackgroundCompat(View v, Drawable drawable) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackgroundDrawable(drawable);
        } else {
            v.setBackground(drawable);
        }
    }

    public void addTabListener(TabListener listener) {
        tabListeners.add(listener);
    }

    public void clearTabs() {
        // Removes registered tab listeners as well as the views, so they must be added again after
        // tabs are rebuilt.
        removeAllViews();
        tabListeners.clear();
        tabs.clear();
    }

    public int getSelected() {
        return selectedIndex;
    }

    public int getSize() {
        return tabs.size();
    }

    private boolean dynamicStyle;

    @Override
    public void onClick(View v) {
        // Finds the tab whose item view is the clicked view; if none matches, nothing happens.
        int i = 0, len = tabs.size();
        for (; i < len; i++) {
            if (tabs.get(i).getItemView() == v) {
                if (interceptListener != null && interceptListener.shouldIntercept(i)) {
                    // 拦截不处理
                } else {
                    // Here the tab is selected before listeners are told, the reverse of the order
                    // in handleTouch.
                    selectTab(i, true);
                    // 通知
                    notifyTabSelected(i);
                }
                break;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return handleTouch(v, event);
    }

    public void refresh() {

    }

    public void setDynamicStyle(boolean dynamicStyle) {
        this.dynamicStyle = dynamicStyle;
    }

    /**
     * Out-of-range indexes are ignored. This path passes notify false to the items and never calls
     * tab listeners.
     */
    public void setSelected(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        setSelectedInternal(index);
    }

    private void setSelectedInternal(int index) {
        selectTab(index, false);
    }

    public void setTabInterceptClickListener(TabInterceptListener interceptClickListener) {
        this.interceptListener = interceptClickListener;
    }

    private void selectTab(int index, boolean notify) {
        // Exactly one tab ends up selected, and only that one hides its indicator. An out-of-range
        // index changes nothing.
        int len = tabs.size();
        if (index >= 0 && index < len) {
            for (int i = 0; i < len; i++) {
                if (i == index) {
                    TabItemView tabItemView = tabs.get(i);

                    // The notify flag is passed on to each item's updateSelection.
                    tabItemView.updateSelection(true, notify);
                    tabItemView.setIndicatorVisible(false);
                } else {
                    tabs.get(i).updateSelection(false, notify);
                }
            }
            selectedIndex = index;
        }
    }

    public View addTab(int pos,
                       String tabText, int icon, int activatedIcon, Drawable backgroudDrawable, Drawable activedDrawable,
                       int tabTextColor, int activedTabTextColor, boolean indicatorVisibility) {
        LinearLayout tabLayout = new LinearLayout(context);
        tabLayout.setGravity(Gravity.BOTTOM);
        if (backgroudDrawable != null) {
            setBackgroundCompat(tabLayout, backgroudDrawable);
        }
        // Width 0 with weight 1 splits the width evenly: 4 tabs in 400 px get 100 px each.
        addView(tabLayout, new LinearLayout.LayoutParams(0,
                LayoutParams.MATCH_PARENT, 1));

        View leadingView;
        // 创建
        leadingView = inflater.inflate(R.layout.bottom_tab_item, tabLayout, false);
        tabLayout.addView(leadingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        tabLayout.setClickable(true);
        tabLayout.setOnTouchListener(this);
        // A color of 0 keeps the layout's default text color. With a CircleDrawable background the
        // value is read as a color resource id; otherwise it is used as a color int.
        if (tabTextColor != 0) {
            TextView tabTextView = (TextView) leadingView.findViewById(R.id.tab_item_txt);
            if (backgroudDrawable != null && backgroudDrawable instanceof CircleDrawable) {
                tabTextView.setTextColor(tabTextView.getContext().getResources().getColor(tabTextColor));
            } else {
                tabTextView.setTextColor(tabTextColor);
            }
        }
        // An icon id of 0 means no icon, and null is passed on.
        Drawable icondrb = icon == 0 ? null : getDrawableCompat(context.getResources(), icon);
        Drawable activatedicondrb = activatedIcon == 0 ? null : getDrawableCompat(context.getResources(), activatedIcon);

        TabItemView tabItemView = new TabItemView(pos, tabText, icondrb, activatedicondrb, tabLayout,
                backgroudDrawable, activedDrawable, tabTextColor, activedTabTextColor, indicatorVisibility);

        tabs.add(tabItemView);
        // Returns the inflated item view, not the clickable container that receives touches.
        return leadingView;
    }

    private void notifyTabSelected(int pos) {
        for (TabListener listener : tabListeners) {
            listener.onTabSelected(pos);

        }
    }

    public TabItemView getTab(int pos) {
        // An invalid pos throws IndexOutOfBoundsException, since there is no range check here.
        return tabs.get(pos);
    }

    /**
     * Despite its name, this only shows or hides the tab's indicator.
     */
    public void setTabEnabled(int pos, boolean indicator) {
        if (pos < 0 || pos >= tabs.size()) {
            return;
        }
        TabItemView tabItemView = tabs.get(pos);
        if(tabItemView != null){
            tabItemView.setIndicatorVisible(indicator);
        }
    }

    public void setTabImage(int pos, int visibility, boolean firsttimes){
        if (pos < 0 || pos >= tabs.size()) {
            return;
        }
        TabItemView tabItemView = tabs.get(pos);
        if(tabItemView != null){
            // Passes the visibility value and first-time flag on to the tab's setBadgeCount.
            tabItemView.setBadgeCount(context, visibility, firsttimes);
        }
    }

    public void setTabBadge(Context context, int pos, int badgecount) {
        // A badge count of zero or less is ignored, as is an invalid position.
        if (pos < 0 || pos >= tabs.size() || badgecount <= 0) {
            return;
        }
        TabItemView tabItemView = tabs.get(pos);
        if(tabItemView != null){
            tabItemView.animateBadge(context, badgecount);
        }
    }

    private boolean handleTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // down处理
            int i = 0, len = tabs.size();
            for (; i < len; i++) {
                if (tabs.get(i).getItemView() == v) {
                    pressedIndex = i;
                    break;
                }
            }
            // Returning true on touch down keeps the rest of the gesture coming to this listener.
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            int i = 0, len = tabs.size();
            for (; i < len; i++) {
                if (tabs.get(i).getItemView() == v) {
                    // The release counts only on the tab that was pressed and only with the touch
                    // point right of its left edge, left of its right edge and below its top.
                    if (pressedIndex == i // 是当前位置
                            && event.getY() > 0 && event.getX() > 0 && event.getX() < v.getWidth()) { // 再次判断一下触点
                        // 通知
                        if (interceptListener != null && interceptListener.shouldIntercept(i)) {
                            // 拦截不处理
                        } else {
                            // Listeners run before selection changes, so getSelected inside
                            // onTabSelected still returns the previous index.
                            notifyTabSelected(i);
                            selectTab(i, true);
                        }
                        break;

                    }
                }
            }
            // Called on every release, even one that did not select a tab.
            v.performClick();
        }
        // Every touch event is consumed, whatever its action.
        return true;
    }

    public interface TabListener {
        void onTabSelected(int pos);
    }

    public interface TabInterceptListener {
        boolean shouldIntercept(int position);
    }

}
