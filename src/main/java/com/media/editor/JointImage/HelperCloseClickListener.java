/*
 * Closes the editor's helper on any click, without checking which view was clicked.
 */
package com.media.editor.JointImage;

import android.view.View;

class HelperCloseClickListener implements View.OnClickListener {
  final JointImageEditRatioFL editor;

  HelperCloseClickListener(final JointImageEditRatioFL editor) {
    this.editor = editor;
  }

  @Override
  public void onClick(final View v) {
    editor.helper.close();
  }
}
