/*
 * Holds the views of one bottom-panel slot: its cover, duration text, remove button and select
 * cover. They are looked up by id once, when MediaSelectAdapter creates the holder, and are bound
 * again on each onBindHolder.
 */
package com.media.editor.selectResoure.recyclerview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.view.RoundImageView;

public class BottomPanelViewHolder extends RecyclerView.ViewHolder {

  /**
   * The rounded cover is handed out as a plain ImageView, which is all that the image loader and
   * setImageResource calls need.
   */
  private RoundImageView coverView;
  private TextView timeView;
  private ImageView removeButton;
  /**
   * Shown over the slot that MediaSelectAdapter currently highlights, and hidden on every other
   * slot.
   */
  private View selectCover;

  public BottomPanelViewHolder(View itemView) {
    super(itemView);
    coverView = itemView.findViewById(R.id.coverImageView);
    timeView = itemView.findViewById(R.id.timeTextView);
    removeButton = itemView.findViewById(R.id.remove_btn);
    selectCover = itemView.findViewById(R.id.select_cover);
  }

  public ImageView getCoverView() {
    return coverView;
  }

  public ImageView getRemoveButton() {
    return removeButton;
  }

  public View getSelectCover() {
    return selectCover;
  }

  public TextView getTimeView() {
    return timeView;
  }
}
