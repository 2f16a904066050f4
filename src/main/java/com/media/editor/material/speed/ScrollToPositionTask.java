package com.media.editor.material.speed;

import com.media.editor.view.scaleview.BaseScaleView;

/**
 * Smooth-scrolls the speed scale to a tick position, using the default middle alignment.
 */
class ScrollToPositionTask implements Runnable {

   final SpeedDialogFragment2 fragment;
   final int position;

   ScrollToPositionTask(SpeedDialogFragment2 fragment, int position) {
      this.fragment = fragment;
      this.position = position;
   }

   @Override
   public void run() {
      this.fragment.scaleScrollView.smoothScroll(BaseScaleView.DEFAULT_POS.defaultMid, this.position);
   }
}
