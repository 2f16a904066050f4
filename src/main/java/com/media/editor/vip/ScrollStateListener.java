/*
 * Pauses the fragment's automatic scrolling while the user drags or a fling settles, and resumes
 * it once the list comes to rest.
 */
package com.media.editor.vip;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class ScrollStateListener extends RecyclerView.OnScrollListener {
    final VipFragment owner;

    ScrollStateListener(VipFragment vf) {
        this.owner = vf;
    }

    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Settling also counts as busy, so auto-scroll restarts only at idle and not when the
        // finger lifts.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
            this.owner.stopScroll();
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            this.owner.startScroll();
        }
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
