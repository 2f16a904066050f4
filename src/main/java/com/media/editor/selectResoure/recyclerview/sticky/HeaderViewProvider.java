package com.media.editor.selectResoure.recyclerview.sticky;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Source of ready-to-draw header views. clear drops whatever it keeps.
 */
public interface HeaderViewProvider {
    /**
     * 释放某些状态
     */
    void clear();

    /**
     * 获取header view
     *
     * @param position item position
     */
    View getHeaderView(RecyclerView rv, int position);
}
