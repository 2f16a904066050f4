/*
 * Adds spacing to the media rows of a MediaGridAdapter. Each type-2 item with a non-null bean gets
 * spacing on its left and bottom. Footers, other view types and other adapters get no offset.
 */
package com.media.editor.selectResoure.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.ScreenUtils;

public class MediaItemDecoration extends RecyclerView.ItemDecoration {

  private int firstSpacing;
  private int spacing;
  private int edgeWidth;

  public MediaItemDecoration(int firstSpacing, int spacing) {
    this.firstSpacing = firstSpacing;
    this.spacing = spacing;
    // 150dp is turned into pixels once, at construction, through the application context.
    edgeWidth = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(),150.0F);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
      RecyclerView.State state) {
    int index = parent.getChildAdapterPosition(view);
    // A view that is being removed has no adapter position and gets no offset.
    if (index == RecyclerView.NO_POSITION) {
      return;
    }
    RecyclerView.Adapter adapter = parent.getAdapter();
    if(adapter instanceof MediaGridAdapter){
      int viewType = adapter.getItemViewType(index);
      MediaBean currentData = ((MediaGridAdapter)adapter).getItem(index);
      switch (viewType){
        case 2:{
          if (currentData != null) {
            // The chained assignment gives bottom and left the same value: with spacing 4, every
            // media item gets 4px on its left and 4px below it, so the leftmost column is inset as
            // well.
            outRect.bottom = outRect.left = spacing;
          }
          break;
        }
      }
    }
  }
}
