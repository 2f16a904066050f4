/*
 * Makes a long press on a grid item act like a tap on its see-big-image view, so both reach
 * MediaGridAdapter.onClick. Returning true consumes the long press.
 */
package com.media.editor.selectResoure.recyclerview;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
  final MediaGridAdapter adapter;
  final MediaItemHolder holder;

  ItemLongClickListener(MediaGridAdapter adapter, MediaItemHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public boolean onLongClick(View v) {
    holder.getSeeBigImage().performClick();
    return true;
  }
}
