/*
 * Row holder whose one click handler, set in the constructor, reports the position and item the
 * adapter last stored in its fields; it ignores taps while the listener or the item is null.
 */
package com.media.editor.material.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    T item;
    int position;
    BaseListAdapter.OnItemClickListener<T> clickListener;

    public BaseViewHolder(View itemView) {
        super(itemView);

        itemView.setOnClickListener((v) -> {
            if (clickListener != null && item != null) clickListener.onItemClick(position, item);
        });
    }
}
