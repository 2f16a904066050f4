/*
 * Callback2 for the audio speed dialog whose run ignores its Void data and does nothing.
 */
package com.media.editor.material.speed;

import com.qihoo.qmev3.deferred.Callback2;

class SpeedVoidTask extends Callback2<Void> {

   final AudioSpeedDialogFragment fragment;

   SpeedVoidTask(AudioSpeedDialogFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run(Void callbackData) {
   }
}
