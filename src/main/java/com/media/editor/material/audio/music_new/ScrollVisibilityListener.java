/*
 * Passes the first and last visible item positions to the fragment's music adapter each time the
 * RecyclerView's scroll state changes.
 */
package com.media.editor.material.audio.music_new;

class ScrollVisibilityListener extends androidx.recyclerview.widget.RecyclerView.OnScrollListener {
    final MusicNetworkFragment fragment;

    ScrollVisibilityListener(MusicNetworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(androidx.recyclerview.widget.RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a LinearLayoutManager or a subclass of it reports visible positions here, so other
        // layout managers leave the adapter's range unchanged.
        if (layoutManager instanceof androidx.recyclerview.widget.LinearLayoutManager) {
            androidx.recyclerview.widget.LinearLayoutManager lm = (androidx.recyclerview.widget.LinearLayoutManager) layoutManager;
            // Both positions can be RecyclerView.NO_POSITION (-1) when nothing is laid out, and
            // that value is passed on unchanged.
            int lastVisible = lm.findLastVisibleItemPosition();
            int firstVisible = lm.findFirstVisibleItemPosition();
            if (fragment.musicAdapter != null) {
                fragment.musicAdapter.setVisibleRange(firstVisible, lastVisible);
            }
        }
    }

    @Override
    public void onScrolled(androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
