/*
 * Any click on the attached view asks the helper to log its layout bounds; which view was clicked
 * is ignored.
 */
package com.media.editor.JointImage;

import android.view.View;

class LayoutBoundsLogClickListener implements View.OnClickListener {
  final JointImageHelper helper;

  LayoutBoundsLogClickListener(final JointImageHelper helper) {
    this.helper = helper;
  }

  @Override
  public void onClick(final View view) {
    helper.logLayoutBounds();
  }
}
