/*
 * Maps a tapped item view to its adapter position in the bar's RecyclerView and passes it to
 * dispatchItem, dropping taps whose position is -1 (NO_POSITION).
 */
package com.media.editor.view;

import android.view.View;

import com.media.editor.pop.PopAdapter;

class ItemClickRelay implements PopAdapter.OnItemClickListener {
    final SubtitleOptionBar owner;

    ItemClickRelay(SubtitleOptionBar bar) {
        owner = bar;
    }

    @Override
    public void onItemClick(View view) {
        int position = owner.recyclerView.getChildAdapterPosition(view);
        if (position != -1) {
            owner.dispatchItem(position);
        }
    }
}
