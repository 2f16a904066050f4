/*
 * Turns a recycler item click into a playSubtitleAt call on the fragment, with true as the last
 * argument. A click whose view is null, or whose tag is not a SubtitleRecyclerViewHolder, is
 * dropped.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.adapter.SubtitleRecyclerAdapter;

class ViewTagClickListener implements SubtitleRecyclerAdapter.SubtitleRecyclerItemListener {
    final SubtitleTabItemFragment fragment;

    ViewTagClickListener(SubtitleTabItemFragment subtitleTabItemFragment) {
        this.fragment = subtitleTabItemFragment;
    }

    @Override
    public void onItemViewClick(int i, View view) {
        if (view != null && (view.getTag() instanceof SubtitleRecyclerAdapter.SubtitleRecyclerViewHolder)) {
            this.fragment.playSubtitleAt(i, (SubtitleRecyclerAdapter.SubtitleRecyclerViewHolder) view.getTag(), true);
        }
    }
}
