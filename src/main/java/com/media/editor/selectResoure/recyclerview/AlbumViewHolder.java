/*
 * Holds the cover, name and count views of one album row. They are looked up by id once, in the
 * constructor, and AlbumListAdapter reads them through the getters each time it binds the row.
 */
package com.media.editor.selectResoure.recyclerview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;

/**
 * 专辑的viewHolder
 */
public class AlbumViewHolder extends RecyclerView.ViewHolder {

  private ImageView coverView;

  private TextView nameView;

  private TextView countView;

  /**
   * findViewById returns null for any id missing from the inflated layout, so the layout must
   * contain all three ids.
   */
  public AlbumViewHolder(View itemView) {
    super(itemView);
    coverView = itemView.findViewById(R.id.coverImageView);
    nameView = itemView.findViewById(R.id.nameTextView);
    countView = itemView.findViewById(R.id.countTextView);
  }

  public TextView getCountView() {
    return countView;
  }

  public ImageView getCoverView() {
    return coverView;
  }

  public TextView getNameView() {
    return nameView;
  }
}
