/*
 * Adds horizontal gaps around the items of a list, with a larger margin on the outer edge of the
 * first and last items.
 */
package com.media.editor.selectResoure.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 增加item间隔
 */
public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {

  private int firstOffset;
  private int spacing;

  public EdgeSpacingDecoration(int firstOffset, int spacing) {
    this.firstOffset = firstOffset;
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int index = parent.getChildAdapterPosition(view);
    // NO_POSITION is used for a view being removed.
    if (index == RecyclerView.NO_POSITION) {
      return;
    }

    int itemCount = parent.getAdapter().getItemCount();
    // Example: with firstOffset 16, spacing 4 and three items, item 0 gets left 16 and right 4,
    // item 1 gets right 4, and item 2 gets right 16. A single item matches only the index 0
    // branch, so its right side gets spacing rather than firstOffset.
    if (index == 0) {
      outRect.left = firstOffset;
      outRect.right = spacing;
    } else if (index == itemCount - 1) {
      outRect.right = firstOffset;
    } else {
      outRect.right = spacing;
    }
  }
}
