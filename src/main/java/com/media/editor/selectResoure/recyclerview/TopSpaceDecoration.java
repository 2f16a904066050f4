/*
 * Adds a gap above the first item only; all other items keep zero offsets.
 */
package com.media.editor.selectResoure.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.util.ScreenUtils;

/**
 * 第一个item添加topSpace
 */
public class TopSpaceDecoration extends RecyclerView.ItemDecoration {

  /**
   * 8dp in pixels, computed once per decoration from the application context.
   */
  private final int topOffset = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(),8.0F);

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    final int itemPosition = parent.getChildAdapterPosition(view);
    // A view being removed reports NO_POSITION and gets no offset.
    if (itemPosition == RecyclerView.NO_POSITION) {
      return;
    }
    if (itemPosition == 0) {
      outRect.top = topOffset;
    }
  }
}
