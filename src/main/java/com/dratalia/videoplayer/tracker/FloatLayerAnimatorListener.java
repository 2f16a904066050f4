/*
 * Keeps the layer's animating flag true while the animator runs. At the end it enables
 * setPlayShowTotal, clears animating, and clears skipMeasure so FloatLayerContainer's measure pass
 * resumes. It then drops the layer's animator and requests a container layout.
 */
package com.dratalia.videoplayer.tracker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FloatLayerAnimatorListener extends AnimatorListenerAdapter {

  final FloatLayerView layerView;

  FloatLayerAnimatorListener(FloatLayerView layerView) {
    this.layerView = layerView;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    layerView.animating = true;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    layerView.setPlayShowTotal(true);
    layerView.animating=false;
    layerView.skipMeasure = false;
    layerView.animator.cancel();
    layerView.animator = null;
    layerView.container.requestLayout();
  }
}
