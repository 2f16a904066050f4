/*
 * ViewPager that ignores user touch: both touch hooks return false, so swipes are neither
 * intercepted nor consumed, and pages change only through setCurrentItem. Both setCurrentItem
 * overloads defer to ViewPager and then log the requested index.
 */
package com.media.editor.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.badlogic.utils.Logger2;

public class HomePagerViewPager extends ViewPager {
    public HomePagerViewPager(@NonNull Context context) {
        super(context);
        scrollLocked = false;
        init(context);
    }

    public HomePagerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scrollLocked = false;
        init(context);
    }
    private final boolean scrollLocked;

    public void init(Context context) {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 在这里直接返回 false ，禁止滑动
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 在这里直接返回 false ，禁止触摸
        return false;
    }


    /**
     * The log runs after the superclass call, so it records an index that has already been
     * requested.
     */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        Logger2.i("210614p-HomePagerViewPager-setCurrentItem-item->"+item);
    }
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
        Logger2.i("210614p-HomePagerViewPager-setCurrentItem-2-item->"+item);
    }
}
