/*
 * Common holder type for the media grid, so that MediaGridAdapter can return date, media and
 * footer holders from one creation method.
 */
package com.media.editor.selectResoure.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseMediaViewHolder extends RecyclerView.ViewHolder {

  public BaseMediaViewHolder(View itemView) {
    super(itemView);
  }

}
