/*
 * Click handler that commits the speed chosen in the audio speed dialog, removes the dialog
 * through its fragment helper when one is set, and asks the frame-slide panel to refresh its
 * slides.
 */
package com.media.editor.material.speed;

import android.view.View;

class ApplyStickerSpeedClickListener implements View.OnClickListener {

   final AudioSpeedDialogFragment fragment;

   ApplyStickerSpeedClickListener(AudioSpeedDialogFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      this.fragment.confirmSpeed();
      if(this.fragment.fragmentHelper != null) {
         this.fragment.fragmentHelper.remove();
      }
      // The refresh runs only when the editor fragment, its frame-slide panel and that panel's
      // sticker slide are all non-null.
      if(this.fragment.editFragment != null && this.fragment.editFragment.getFragment_FrameSlide() != null && this.fragment.editFragment.getFragment_FrameSlide().getStickerSlide() != null) {
         this.fragment.editFragment.getFragment_FrameSlide().refreshAllSlides();
      }
   }
}
