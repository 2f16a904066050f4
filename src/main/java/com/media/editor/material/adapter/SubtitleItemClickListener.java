/*
 * Handles a tap on a subtitle row's retry area by passing the bound position, the SubtitleBean at
 * that position and the row's itemView to itemClickListener.
 */
package com.media.editor.material.adapter;

import android.view.View;

class SubtitleItemClickListener implements View.OnClickListener {
    final SubtitleRecyclerAdapter adapter;
    final int position;

    SubtitleItemClickListener(SubtitleRecyclerAdapter adapter, int i) {
        this.adapter = adapter;
        position = i;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            // v.getTag() must hold the row's view holder, which onBindViewHolder sets on
            // retryLayout.
            adapter.itemClickListener.onItemClick(position, adapter.subtitles.get(position), ((SubtitleRecyclerAdapter.SubtitleRecyclerViewHolder) v.getTag()).itemView);
        }
    }
}
