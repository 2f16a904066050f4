/*
 * One-shot layout listener that makes a DecorationAdapter row square once its thumbnail has a
 * measured width. It unregisters itself first, so later layout passes don't repeat the resize. It
 * then stores the width in the adapter's shared itemHeight field and applies that value as the
 * height of both the background view and the row root.
 */
package com.media.editor.material.adapter;

import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DecorationAdapter outer;
    final DecorationAdapter.DecorationViewHolder holder;

    GridLayoutListener(DecorationAdapter decorationAdapter,
                       DecorationAdapter.DecorationViewHolder holder) {
        this.outer = decorationAdapter;
        this.holder = holder;
    }

    @Override
    public void onGlobalLayout() {
        holder.thumb.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width = holder.thumb.getWidth();
        outer.itemHeight = width ;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.background.getLayoutParams();
        layoutParams.height = outer.itemHeight;
        holder.background.setLayoutParams(layoutParams);

        AbsListView.LayoutParams rootLayoutParams = (AbsListView.LayoutParams) holder.rootLayout.getLayoutParams();
        rootLayoutParams.height = outer.itemHeight;
        holder.rootLayout.setLayoutParams(rootLayoutParams);
    }
}
