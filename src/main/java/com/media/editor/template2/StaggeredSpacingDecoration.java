/*
 * Adds 8dp of space below each item of a staggered grid and none on its other sides; items that
 * span the full width get no space at all.
 */
package com.media.editor.template2;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.badlogic.utils.Tools;

public class StaggeredSpacingDecoration extends RecyclerView.ItemDecoration {
    private Context context;

    public StaggeredSpacingDecoration(Context ctx) {
        context = ctx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a StaggeredGridLayoutManager; any other layout params throw
        // ClassCastException.
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // Full-span items get no spacing
        if (lp.isFullSpan()) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        int space = Tools.dp2px(context, 8.0F);

        outRect.top = 0;
        outRect.bottom = space;
        outRect.left = 0;
        outRect.right = 0;

    }
}
