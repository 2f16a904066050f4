package com.media.editor.widget.a.item;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 监听
 */

public interface ItemBindListener<T> {
    /**
     * 绑定item数据
     * @param holder
     * @param position
     * @param data
     */
    void onBindItem(RecyclerView.ViewHolder holder, int position, T data);
}
