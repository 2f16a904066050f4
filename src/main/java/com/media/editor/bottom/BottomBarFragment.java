/*
 * Bottom navigation bar fragment built from main_bottom_bar, whose root view gets a
 * BottomBarClickListener. Selection arrives through selectTab, which stores the position and
 * forwards it to the listener given to setOnTabClickListener. The pager callbacks only log or do
 * nothing.
 */
package com.media.editor.bottom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.badlogic.utils.Logger2;
import com.media.editor.R;
import com.media.editor.base.TabPageFragment;
import com.media.editor.widget.TabTitleView;

public class BottomBarFragment extends TabPageFragment {

    private static final String TAG = "BottomBarFragment";
    private View barView;
    
    /**
     * Starts at 0 and holds the last position passed to selectTab; getLayoutResId returns this
     * same value.
     */
    int selectedIndex;

    @Override
    public int getLayoutResId() {
        return selectedIndex;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPageScrolled(ViewPager viewPager, int position, float positionOffset) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        barView = inflater.inflate(R.layout.main_bottom_bar, container, false);
        barView.setOnClickListener(new BottomBarClickListener(this));
        return barView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void selectTab(int position, boolean smoothScroll) {
        Logger2.i("wjw02", "BottomBarFragment-setSelected-index->"+position);
        selectedIndex = position;
        // setOnTabClickListener must be called before the first selectTab, because the listener is
        // used here without a null check.
        tabListener.onTabSelected(selectedIndex);
    }

    @Override
    public void onPageSelected(int index) {
        Logger2.v("wjw02", "BottomBarFragment-onPageSelected-position->"+index);
    }

    private TabTitleView.TabListener tabListener;
    @Override
    public void setOnTabClickListener(TabTitleView.TabListener listener) {
        this.tabListener = listener;
    }

}
