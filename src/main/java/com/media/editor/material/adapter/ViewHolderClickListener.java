/*
 * Handles a tap on a VideoAnimAdapter row. It passes the position captured at construction and the
 * holder's rootLayout to the adapter's itemClickListener, but only while the adapter's enabled
 * flag is true and a listener is set.
 */
package com.media.editor.material.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ViewHolderClickListener implements View.OnClickListener {
    ViewHolderClickListener(VideoAnimAdapter adapter, int position, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    final VideoAnimAdapter adapter;
    final RecyclerView.ViewHolder holder;
    final int position;

    @Override
    public void onClick(View v) {
        if (adapter.enabled && adapter.itemClickListener != null) {
            // The cast requires the holder to be a VideoAnimViewHolder.
            adapter.itemClickListener.onItemClick(position, ((VideoAnimAdapter.VideoAnimViewHolder) holder).rootLayout);
        }
    }
}
