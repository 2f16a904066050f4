package com.media.editor.material.speed;

import com.qihoo.qmev3.deferred.Callback2;

/**
 * Callback whose run does nothing with its data.
 */
class SpeedVoidTask extends Callback2<Void> {

   final SpeedDialogFragment2 fragment;

   SpeedVoidTask(SpeedDialogFragment2 fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run(Void callbackData) {
   }
}
