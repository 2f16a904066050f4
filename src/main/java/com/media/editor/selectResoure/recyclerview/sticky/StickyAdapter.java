package com.media.editor.selectResoure.recyclerview.sticky;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Implemented by the RecyclerView's adapter. Items without a header return NO_HEADER_ID, and items
 * with equal ids share one header.
 */
public interface StickyAdapter<VH extends RecyclerView.ViewHolder> {
    /**
     * 创建ViewHolder
     */
    VH createHeaderViewHolder(ViewGroup parent);

    /**
     * 填充ViewHolder的数据
     *
     * @param position   item's position
     */
    void bindHeaderViewHolder(VH viewHolder, int position);

    /**
     * 返回头信息
     *
     * @param position item's position
     * @return item's headerId
     */
    long getHeaderId(int position);
}
