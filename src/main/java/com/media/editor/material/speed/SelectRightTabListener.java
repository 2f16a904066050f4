/*
 * Mirror of the left-tab handler that selects the tone button. The tone button gets the rounded
 * highlight background, white text and the selected state. The normal button loses its background,
 * gets dimmed white text and is deselected.
 */
package com.media.editor.material.speed;

import android.graphics.Color;
import android.view.View;

import com.media.editor.R;

class SelectRightTabListener implements View.OnClickListener {
   final AudioSpeedDialogFragment fragment;
   SelectRightTabListener(AudioSpeedDialogFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      this.fragment.toneButton.setBackgroundResource(R.drawable.shape_corner_round_bg_inner_record_speed);
      this.fragment.toneButton.setTextColor(Color.parseColor("#ffffff"));
      this.fragment.toneButton.setSelected(true);
      this.fragment.normalButton.setBackgroundResource(0);
      this.fragment.normalButton.setTextColor(Color.parseColor("#80ffffff"));
      this.fragment.normalButton.setSelected(false);
   }
}
