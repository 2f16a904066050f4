/*
 * One-shot global layout listener that makes an EffectAdapter cell square from the thumbnail's
 * measured width. It stores that width as the adapter's itemSize, so later binds size cells
 * directly.
 */
package com.media.editor.material.adapter;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class EffectLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final EffectAdapter adapter;
    final EffectAdapter.EffectViewHolder holder;

    EffectLayoutListener(EffectAdapter effectAdapter, EffectAdapter.EffectViewHolder viewHolder) {
        adapter = effectAdapter;
        holder = viewHolder;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public void onGlobalLayout() {
        // Unregistering first makes this run once; the layout param changes below trigger another
        // layout pass that would otherwise call it again.
        holder.thumb.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width = (holder.thumb.getWidth());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.thumb.getLayoutParams();
        layoutParams.height = width;
        holder.thumb.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) holder.background.getLayoutParams();
        layoutParams2.height = width;
        holder.background.setLayoutParams(layoutParams2);
        // A measured width of zero stores zero, so the next bind recomputes the size and may
        // register a new listener.
        adapter.itemSize = width;
    }
}
