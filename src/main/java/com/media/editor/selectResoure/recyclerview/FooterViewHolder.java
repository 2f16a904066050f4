/*
 * Empty holder for the grid's trailing footer row; MediaGridAdapter sets its span and height at
 * bind time.
 */
package com.media.editor.selectResoure.recyclerview;

import android.view.View;

public class FooterViewHolder extends BaseMediaViewHolder {

  public FooterViewHolder(View itemView) {
    super(itemView);
  }
}
