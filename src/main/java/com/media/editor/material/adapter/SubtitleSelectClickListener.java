/*
 * Handles a tap on a subtitle row. itemSelectListener always hears of it. When the row differs
 * from the current selection, the fragment is told the new and old positions and the bean, and
 * then the adapter records the new position.
 */
package com.media.editor.material.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.material.bean.SubtitleBean;

class SubtitleSelectClickListener implements View.OnClickListener {
    final SubtitleRecyclerAdapter adapter;
    final int position;
    final RecyclerView.ViewHolder holder;
    final SubtitleBean bean;

    SubtitleSelectClickListener(SubtitleRecyclerAdapter adapter, int i, RecyclerView.ViewHolder viewHolder, SubtitleBean subtitle) {
        this.adapter = adapter;
        position = i;
        holder = viewHolder;
        bean = subtitle;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (adapter.itemSelectListener != null) {
            adapter.itemSelectListener.onItemViewClick(position, holder.itemView);
        }
        if (adapter.selectedPosition == position) {
            return;
        }
        // Runs before selectedPosition is overwritten, so the fragment receives the old index. For
        // example, with 2 selected, tapping 5 calls refreshSelectedPositions(5, 2), and the very
        // first tap passes -1.
        adapter.fragment.refreshSelectedPositions(position, adapter.selectedPosition);
        adapter.fragment.selectSubtitle(bean);
        adapter.selectedPosition = position;
    }
}
