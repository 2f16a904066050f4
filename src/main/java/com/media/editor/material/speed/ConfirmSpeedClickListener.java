/*
 * Click handler for the audio speed dialog that applies the chosen speed, removes the dialog
 * through its fragment helper if one is set, and then reloads the frame-slide panel's clips.
 */
package com.media.editor.material.speed;

import android.view.View;

class ConfirmSpeedClickListener implements View.OnClickListener {
   final AudioSpeedDialogFragment fragment;

   ConfirmSpeedClickListener(AudioSpeedDialogFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      this.fragment.applySpeed();
      if(this.fragment.fragmentHelper != null) {
         this.fragment.fragmentHelper.remove();
      }
      // The clips are reloaded only when the editor fragment, its frame-slide panel and the frame
      // slide are all non-null.
      if(this.fragment.editFragment != null && this.fragment.editFragment.getFragment_FrameSlide() != null && this.fragment.editFragment.getFragment_FrameSlide().getFrameSlide() != null) {
         this.fragment.editFragment.getFragment_FrameSlide().reloadClips();
      }
   }
}
