/*
 * Holds the date text of a grid date row. MediaGridAdapter builds it for view type 1 from the same
 * layout it uses for the sticky header.
 */
package com.media.editor.selectResoure.recyclerview;

import android.view.View;
import android.widget.TextView;

import com.media.editor.R;

/**
 * 日期的viewHolder
 */
public class DateViewHolder extends BaseMediaViewHolder {

  private TextView dateView;

  public DateViewHolder(View itemView) {
    super(itemView);
    dateView = itemView.findViewById(R.id.dateTextView);
  }

  public TextView getDateView() {
    return dateView;
  }
}
