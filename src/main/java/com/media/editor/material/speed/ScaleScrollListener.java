/*
 * Turns scroll positions on the audio speed dialog's scale into a speed value and commits that
 * speed when the touch state changes. Each new report pauses playback and interpolates linearly
 * between neighbouring speedSteps. It then rounds the result half-up to two places and refreshes
 * the duration.
 */
package com.media.editor.material.speed;

import com.badlogic.utils.Logger2;
import com.media.editor.util.utils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.scaleview.BaseScaleView;

class ScaleScrollListener implements BaseScaleView.OnScrollTouchListener {

   final AudioSpeedDialogFragment fragment;

   ScaleScrollListener(AudioSpeedDialogFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onScrollTouch(int pos, boolean isDown, int factor) {
      // Reports that repeat the last position and touch state are dropped, so playback is not
      // paused again.
      if (this.fragment.pendingState == pos && this.fragment.isSeeking == isDown) {
         return;
      }
      this.fragment.pendingState = pos;
      this.fragment.isSeeking = isDown;
      PlayerLayoutControler.getInstance().dealStartPause();
      PlayerLayoutControler.getInstance().initLottie(false, this.fragment.playerControlView);
      int count = this.fragment.scaleScrollView.getCountPer();
      int i = pos / count;
      int offset = pos % count;
      if (i >= 0 && i < this.fragment.speedSteps.length - 1 && isDown) {
         // Example: with countPer 100, position 150 is segment 1, offset 50, so the speed is
         // halfway between speedSteps[1] and speedSteps[2].
         this.fragment.oldSpeed = this.fragment.speedSteps[i] + (this.fragment.speedSteps[i + 1] - this.fragment.speedSteps[i]) * ((float) offset) / ((float) count);
         this.fragment.oldSpeed = utils.roundHalfUp(this.fragment.oldSpeed, 2);
      } else if (i == this.fragment.speedSteps.length - 1) {
         this.fragment.oldSpeed = this.fragment.speedSteps[i];
      }
      Logger2.d("mtest", "onScaleTouchScroll  scale: " + pos + "  mSpeed: " + this.fragment.oldSpeed);
      this.fragment.updateDuration();
   }

   @Override
   public void onTouchStateChanged(boolean... states) {

      this.fragment.confirmSpeed();
      this.fragment.setAudioBean(this.fragment.audioBean);
   }
}
