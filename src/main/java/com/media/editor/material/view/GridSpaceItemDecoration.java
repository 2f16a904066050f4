package com.media.editor.material.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int topOffset;
    private int spacing;
    private int headerCount;

    private final String tag = "GridSpaceItemDecoration";

    /**
     * @param spanCount item decoration每行的个数
     * @param topOffset 距离顶上的距离
     * @param spacing item的图片间的间距
     */
    public GridSpaceItemDecoration(int spanCount, int topOffset, int spacing) {
        this.spanCount = spanCount;
        this.topOffset = topOffset;
        this.spacing = spacing;
    }

    /**
     * @param spanCount item decoration每行的个数
     * @param topOffset 距离顶上的距离
     * @param spacing item的图片间的间距
     * @param headerCount 头部多余的itemCount数
     */
    public GridSpaceItemDecoration(int spanCount, int topOffset, int spacing, int headerCount) {
        this.spanCount = spanCount;
        this.topOffset = topOffset;
        this.spacing = spacing;
        this.headerCount = headerCount;
    }

    @Override public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                         @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Header items get no spacing, and columns are counted from the first item after them.
        if (position < headerCount) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
            return;
        }
        int column = (position - headerCount) % spanCount;
        // Splits the spacing so every gap between neighbours equals spacing and the outer edges
        // get none. Example: spanCount 3 and spacing 30 give left/right of 0/20, 10/10 and 20/0.
        // RTL mirrors this.
        if (ViewCompat.getLayoutDirection(parent) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            outRect.right = column * spacing / spanCount;
            outRect.left = spacing - (column + 1) * spacing / spanCount;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
        }
        // Compared against the position counted from the first item after the headers. Without headers, the first
        // row gets no top offset.
        if (position - headerCount >= spanCount) {
            outRect.top = topOffset;
        }
    }
}
