/*
 * Click handler for a two-button toggle on the audio speed dialog that selects the normal button.
 * The normal button gets the rounded highlight background and white text. The tone button loses
 * its background, gets dimmed white text and is deselected.
 */
package com.media.editor.material.speed;

import android.graphics.Color;
import android.view.View;

import com.media.editor.R;

class SelectLeftTabListener implements View.OnClickListener {
   final AudioSpeedDialogFragment fragment;

   SelectLeftTabListener(AudioSpeedDialogFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      this.fragment.normalButton.setBackgroundResource(R.drawable.shape_corner_round_bg_inner_record_speed);
      this.fragment.normalButton.setTextColor(Color.parseColor("#ffffff"));
      this.fragment.normalButton.setSelected(true);
      this.fragment.toneButton.setBackgroundResource(0);
      this.fragment.toneButton.setTextColor(Color.parseColor("#80ffffff"));
      this.fragment.toneButton.setSelected(false);
   }
}
