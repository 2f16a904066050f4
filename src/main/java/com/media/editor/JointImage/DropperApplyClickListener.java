/*
 * Confirms a dropper color. It hides the picker and control panels, shows the content panel, sets
 * pickedColor as the root frame's background, resets the color selection, restores the picker
 * swatch's drawable, then logs the color.
 */
package com.media.editor.JointImage;

import android.view.View;

import com.media.editor.util.EventLogger;

import java.util.HashMap;

class DropperApplyClickListener implements View.OnClickListener {
  final JointImageHelper helper;

  DropperApplyClickListener(final JointImageHelper helper) {
    this.helper = helper;
  }

  @Override
  public void onClick(final View v) {
    helper.pickColorLayout.setVisibility(View.GONE);
    helper.pickColorShowView.setVisibility(View.GONE);
    helper.controlLayout.setVisibility(View.GONE);
    helper.controlTopBg.setVisibility(View.GONE);
    helper.controlContentLayout.setVisibility(View.VISIBLE);
    helper.rootFrame.setBackColor(helper.pickedColor, true);
    helper.resetColorSelection(false);
    helper.pickColorView.setBackground(helper.pickColorDrawable);

    try {
      HashMap<String, String> props = new HashMap<>();
      props.put("attr",
          "" + Integer.toHexString(helper.pickedColor));
      EventLogger.logEvent("ve_collage_dropper_apply", props);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
