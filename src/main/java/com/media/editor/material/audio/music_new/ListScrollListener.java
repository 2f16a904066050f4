/*
 * Keeps MusicSearchFragment's adapter informed of which rows are on screen by passing it the first
 * and last visible positions whenever the list's scroll state changes.
 */
package com.media.editor.material.audio.music_new;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class ListScrollListener extends RecyclerView.OnScrollListener {
    final MusicSearchFragment listFragment;

    ListScrollListener(MusicSearchFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Other layout managers are ignored, so the adapter keeps its last range.
        if (manager instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
            // With no items both finders return RecyclerView.NO_POSITION, so an empty list passes
            // (-1, -1).
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            // Nothing is passed while the adapter is not yet set.
            if (listFragment.adapter != null) {
                listFragment.adapter.setVisibleRange(firstPosition, lastPosition);
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
