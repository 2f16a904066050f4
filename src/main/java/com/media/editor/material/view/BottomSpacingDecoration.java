/*
 * Adds a fixed bottom offset under every RecyclerView item except the last two in the adapter.
 */
package com.media.editor.material.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView item 底部间距装饰器
 * 用于为列表项添加 marginBottom，最后两项除外
 */
public class BottomSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * 底部间距（像素）
     */
    private int bottomSpacing;

    /**
     * 构造函数
     * @param bottomSpacing 底部间距（像素值）
     */
    public BottomSpacingDecoration(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, 
                              @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A view that has no adapter position gives -1, which still gets the spacing whenever
        // there are two or more items.
        int position = parent.getChildAdapterPosition(view);
        int itemCount = 0;
        
        // 获取总item数量
        if (parent.getAdapter() != null) {
            itemCount = parent.getAdapter().getItemCount();
        }

        // 最后两项不添加底部间距
        if (position < itemCount - 2) {
            outRect.bottom = bottomSpacing;
        }
    }

}
