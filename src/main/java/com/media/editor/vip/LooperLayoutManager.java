/*
 * Keeps its children in left-to-right order by child index, and scrollHorizontallyBy relies on
 * that by reading the first and last child as the row's edges. onLayoutChildren fills the row from
 * position 0; each scroll adds views on the side being revealed, shifts them all and recycles the
 * ones that have left. addAt places each view at the top with its measured size.
 */
package com.media.editor.vip;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the items out in one horizontal row. With looping on, the row has no end: the first item
 * follows the last again, so the strip can scroll forever.
 */
public class LooperLayoutManager extends RecyclerView.LayoutManager {
    private boolean loopEnabled;

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every attached view is scrapped first, so each layout restarts at position 0 and loses
        // any scroll.
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) return;
        int left = 0;
        for (int i = 0; i < getItemCount() && left < getWidth(); i++) {
            left += addAt(recycler, i, left, false);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0) return 0;
        if (dx > 0) {
            View last = getChildAt(getChildCount() - 1);
            int next = getPosition(last) + 1;
            int right = getDecoratedRight(last);
            // Views are added until the row's right edge after the shift reaches the width;
            // without looping dx is cut to what remains, so right 1100, width 1000 and dx 300
            // scroll only 100.
            while (right - dx < getWidth()) {
                if (next >= getItemCount()) {
                    if (!loopEnabled) {
                        dx = Math.max(0, right - getWidth());
                        break;
                    }
                    next = 0;
                }
                right += addAt(recycler, next++, right, false);
            }
        } else if (dx < 0) {
            View first = getChildAt(0);
            int previous = getPosition(first) - 1;
            int left = getDecoratedLeft(first);
            // Mirror of the branch above: with the first child's left at -50, a dx of -200 is cut
            // to -50 when looping is off.
            while (left - dx > 0) {
                if (previous < 0) {
                    if (!loopEnabled) {
                        dx = Math.min(0, left);
                        break;
                    }
                    previous = getItemCount() - 1;
                }
                left -= addAt(recycler, previous--, left, true);
            }
        }
        offsetChildrenHorizontal(-dx);
        // Runs from the last index down, so a removal does not shift the children still to check;
        // views wholly outside 0..width are recycled.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (getDecoratedRight(child) < 0 || getDecoratedLeft(child) > getWidth()) {
                removeAndRecycleView(child, recycler);
            }
        }
        // Returning less than was asked tells RecyclerView the edge was reached.
        return dx;
    }

    /**
     * Adds the item's view with its left edge (or, before the first child, its right edge) at x;
     * returns its width.
     */
    private int addAt(RecyclerView.Recycler recycler, int position, int x, boolean before) {
        View view = recycler.getViewForPosition(position);
        if (before) {
            // Index 0 keeps a view added before the first child at the head of the child order.
            addView(view, 0);
        } else {
            addView(view);
        }
        measureChildWithMargins(view, 0, 0);
        int width = getDecoratedMeasuredWidth(view);
        int height = getDecoratedMeasuredHeight(view);
        int left = before ? x - width : x;
        layoutDecorated(view, left, 0, left + width, height);
        return width;
    }
}
