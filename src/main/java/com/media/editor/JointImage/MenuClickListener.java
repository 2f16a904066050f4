/*
 * Routes menu clicks by comparing the clicked view's id with each of the helper's menu views in
 * turn; the first match handles the click and an unmatched id does nothing. Edit actions on the
 * selected item are refused while the button or the content panel is not fully opaque, and the
 * swap state is reset instead.
 */
package com.media.editor.JointImage;

import android.view.View;

import com.media.editor.util.EventLogger;

class MenuClickListener implements View.OnClickListener {
  final JointImageHelper helper;

  MenuClickListener(final JointImageHelper helper) {
    this.helper = helper;
  }

  @Override
  public void onClick(final View v) {
    // A tap on the control layout itself closes the helper rather than running an action.
    if (v.getId() == helper.controlLayout.getId()) {
      helper.close();
      return;
    }

    if (v.getId() == helper.swapView.getId()) {
      // An alpha below 1 on the button or the panel means the tap only resets the swap state
      // instead of editing; the same check guards each edit button below.
      if ((v.getAlpha() < 1.0f) || (helper.controlContentLayout.getAlpha() < 1.0f)) {
        helper.resetSwapState();
        return;
      }
      helper.onSwapClick();
      return;
    }

    if (v.getId() == helper.rotateView.getId()) {
      if ((v.getAlpha() < 1.0f) || (helper.controlContentLayout.getAlpha() < 1.0f)) {
        helper.resetSwapState();
        return;
      }
      EventLogger.logEvent("ve_collage_menu_rotate");
      helper.parentFrame.rotateSelected();
      return;
    }

    if (v.getId() == helper.flipHorizonView.getId()) {
      if ((v.getAlpha() < 1.0f) || (helper.controlContentLayout.getAlpha() < 1.0f)) {
        helper.resetSwapState();
        return;
      }
      // Horizontal flip calls mirrorSelected, while vertical flip below calls flipSelected.
      EventLogger.logEvent("ve_collage_menu_mirror");
      helper.parentFrame.mirrorSelected();
      return;
    }

    if (v.getId() == helper.flipVerticalView.getId()) {
      if ((v.getAlpha() < 1.0f) || (helper.controlContentLayout.getAlpha() < 1.0f)) {
        helper.resetSwapState();
        return;
      }
      EventLogger.logEvent("ve_collage_menu_flip");
      helper.parentFrame.flipSelected();
      return;
    }

    if (v.getId() == helper.replaceView.getId()) {
      if ((v.getAlpha() < 1.0f) || (helper.controlContentLayout.getAlpha() < 1.0f)) {
        helper.resetSwapState();
        return;
      }
      // Unlike the other actions, replace logs its event after opening the picker.
      helper.openMediaPicker();
      EventLogger.logEvent("ve_collage_menu_replace");
      return;
    }

    if (v.getId() == helper.deleteView.getId()) {
      if ((v.getAlpha() < 1.0f) || (helper.controlContentLayout.getAlpha() < 1.0f)) {
        helper.resetSwapState();
        return;
      }
      helper.deleteItem();
      return;
    }

    // Random layout has no opacity check, so it runs even while the content panel is faded.
    if (v.getId() == helper.randomView.getId()) {
      helper.randomLayout();
      EventLogger.logEvent("ve_collage_layout_random");
      return;
    }
  }
}
