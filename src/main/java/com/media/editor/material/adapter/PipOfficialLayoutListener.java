/*
 * Sizes a grid cell once its thumbnail has been laid out, copying the thumbnail width into the
 * adapter's shared itemHeight and into the heights of the cell's background and root.
 */
package com.media.editor.material.adapter;

import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

class PipOfficialLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PipOfficialAdapter adapter;
    final PipOfficialAdapter.PipOfficialHolder holder;

    PipOfficialLayoutListener(PipOfficialAdapter adapter, PipOfficialAdapter.PipOfficialHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so each registration runs once, even though the height changes below
        // trigger another layout pass.
        holder.thumb.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        adapter.itemHeight = holder.thumb.getWidth();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bg.getLayoutParams();
        params.height = adapter.itemHeight;
        holder.bg.setLayoutParams(params);

        AbsListView.LayoutParams rootParams = (AbsListView.LayoutParams) holder.root.getLayoutParams();
        rootParams.height = adapter.itemHeight;
        holder.root.setLayoutParams(rootParams);
    }
}
