/*
 * Process-wide singleton that slides views by animating their RelativeLayout top margin between 0
 * and marginDp4, and reads the visible item range from a LinearLayoutManager.
 * refreshItemVisibility combines the two: it animates the old target back to margin 0, then slides
 * in the new target only when its adapter position is on screen. Every animation runs for
 * animDuration, which defaults to 250 and can be changed because the field is public.
 */
package com.media.editor.material.helper;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.util.ScreenUtils;

public class AnimationHelper {
    public long animDuration;
    private static AnimationHelper instance = null;
    public static final int marginDp4;

    private AnimationHelper() {
        this.animDuration = 250L;
    }

    /**
     * Double-checked lock: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from building two helpers.
     */
    public static AnimationHelper getInstance() {
        if (instance == null) {
            synchronized(AnimationHelper.class) {
                if (instance == null) {
                    instance = new AnimationHelper();
                }
            }
        }

        return instance;
    }

    public void showView(View view) {
        if (view != null) {
            // Counts up from 0 to marginDp4, the reverse of hideView, and passes each value to a
            // TextLayoutAnimationListener for this view.
            ValueAnimator animator = ValueAnimator.ofInt(0, marginDp4);
            animator.addUpdateListener(new TextLayoutAnimationListener(this, view));
            animator.addListener(new ShowAnimatorListener(this));
            animator.setDuration(this.animDuration);
            animator.start();
        }
    }

    public int lastVisiblePosition(LinearLayoutManager manager) {
        return manager != null ? manager.findLastVisibleItemPosition() : -1;
    }

    public void hideView(View view) {
        if (view != null) {
            // The cast requires the view to sit in a RelativeLayout; any other layout params type
            // throws ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
            // A view already at margin 0 is not animated, so hiding it twice does not start a
            // second animation.
            if (params.topMargin != 0) {
                ValueAnimator animator = ValueAnimator.ofInt(marginDp4, 0);
                animator.addUpdateListener(new TopMarginUpdateListener(this, view));
                animator.addListener(new HideAnimatorListener(this));
                animator.setDuration(this.animDuration);
                animator.start();
            }
        }
    }

    public int firstVisiblePosition(LinearLayoutManager manager) {
        return manager != null ? manager.findFirstVisibleItemPosition() : -1;
    }

    public void refreshItemVisibility(View hideTarget, View showTarget, LinearLayoutManager manager, int position) {
        if (hideTarget != null) {
            this.hideView(hideTarget);
        }

        int first = this.firstVisiblePosition(manager);
        int last = this.lastVisiblePosition(manager);
        // Example: with items 3 to 7 on screen, position 5 slides showTarget in and position 9
        // does not. With no manager, both bounds are -1.
        if (position >= first && position <= last && showTarget != null) {
            this.showView(showTarget);
        }

    }

    public RecyclerView.ViewHolder findViewHolderAt(RecyclerView recyclerView, LinearLayoutManager manager, int position) {
        // Turns an adapter position into a child index by its offset from the first visible item:
        // position 12 with item 10 first gives child 2. Positions before the visible range give a
        // negative index and return null.
        int childIndex = position - manager.findFirstVisibleItemPosition();
        if (childIndex >= 0) {
            View child = recyclerView.getChildAt(childIndex);
            if (child != null && recyclerView.getChildViewHolder(child) != null) {
                return recyclerView.getChildViewHolder(child);
            }
        }

        return null;
    }

    static {
        // Computed once when the class loads, so the application context must already exist at
        // that point.
        marginDp4 = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 4.0F);
    }
}
