package com.media.editor.material.speed;

import com.media.editor.view.scaleview.BaseScaleView;

/**
 * Puts the speed scale at a tick position, using the default middle alignment.
 */
class ScrollToPositionTask implements Runnable {

   final AudioSpeedDialogFragment fragment;
   final int position;

   ScrollToPositionTask(AudioSpeedDialogFragment fragment, int position) {
      this.fragment = fragment;
      this.position = position;
   }

   @Override
   public void run() {
      this.fragment.scaleScrollView.setDefaultPosition(BaseScaleView.DEFAULT_POS.defaultMid, this.position);
   }
}
