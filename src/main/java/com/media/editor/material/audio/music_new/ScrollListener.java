/*
 * Watches the local music list. When the scroll state changes it tells the adapter which rows are
 * visible. On each scroll step it slides the extract layout one way or the other by direction.
 */
package com.media.editor.material.audio.music_new;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Logger2;

class ScrollListener extends RecyclerView.OnScrollListener {
    final LocalMusicFragment fragment;

    ScrollListener(LocalMusicFragment localMusicFragment) {
        super();
        this.fragment = localMusicFragment;
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a LinearLayoutManager yields first and last visible positions; with any other
        // layout manager the adapter's range is left unchanged.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            if (this.fragment.adapter != null) {
                this.fragment.adapter.setVisibleRange(findFirstVisibleItemPosition, findLastVisibleItemPosition);
            }
        }
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        Logger2.d("xxxxxx", "dy:" + dy);
        // pendingIndex remembers the last direction, 1 for positive dy and -1 for negative, so
        // slideExtractLayout runs once per change of direction and not on every step. dy of 0
        // changes nothing. For example, dy 5, 8, then -3 gives slideExtractLayout(true) once and
        // then slideExtractLayout(false) once.
        if (dy > 0 && this.fragment.pendingIndex != 1) {
            this.fragment.pendingIndex = 1;
            this.fragment.slideExtractLayout(true);
        } else if (dy < 0 && this.fragment.pendingIndex != -1) {
            this.fragment.pendingIndex = -1;
            this.fragment.slideExtractLayout(false);
        }
    }
}
