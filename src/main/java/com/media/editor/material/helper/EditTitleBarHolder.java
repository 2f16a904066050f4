/*
 * Wraps an edit title bar view, looking up its cancel button, confirm button and title text once,
 * at construction, and handing them to callers. When the root view is null the lookups are
 * skipped, so every getter returns null and setTitle and setTitleAlpha do nothing.
 */
package com.media.editor.material.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.editor.R;

public class EditTitleBarHolder {
  private View     rootView;
  private ImageView  cancelButton;
  private ImageView  confirmButton;
  private TextView titleView;

  public EditTitleBarHolder(View view) {
    this.rootView = view;
    bindViews();
  }
  private void bindViews() {

    if (this.rootView == null) {
      return;
    }

    cancelButton = this.rootView.findViewById(R.id.edit_ivCancel);
    confirmButton = this.rootView.findViewById(R.id.edit_ivConfirm);
    titleView = this.rootView.findViewById(R.id.edit_tvTitle);
  }

  public void setTitle(String title) {
    if (titleView != null) {
      titleView.setText(title);
    }
  }

  public ImageView getConfirmButton() {
    return confirmButton;
  }

  public TextView getTitleView() {
    return titleView;
  }

  /**
   * Alpha follows View.setAlpha, where 0 is fully transparent and 1 is opaque.
   */
  public void setTitleAlpha(float v) {
    if (titleView != null) {
      titleView.setAlpha(v);
    }
  }

  public ImageView getCancelButton() {
    return cancelButton;
  }
}
