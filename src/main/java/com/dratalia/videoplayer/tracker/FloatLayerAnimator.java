/*
 * On each animation frame, scales the animated float by two factors, applies the negated results
 * as equal left/right and top/bottom margins, then re-lays out the layer's container.
 */
package com.dratalia.videoplayer.tracker;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

class FloatLayerAnimator implements ValueAnimator.AnimatorUpdateListener {
  final FloatLayerView             layerView;
  final float                      marginXFactor;
  final float                      marginYFactor;
  final FrameLayout.LayoutParams   params;

  FloatLayerAnimator(FloatLayerView layerView, float marginXFactor, float marginYFactor, FrameLayout
      .LayoutParams params) {
    this.layerView = layerView;
    this.marginXFactor = marginXFactor;
    this.marginYFactor = marginYFactor;
    this.params = params;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator) {
    float paramsF = (float) valueAnimator.getAnimatedValue();
    // For example, a marginXFactor of 40 at an animated value of 0.5 gives 20, so the left and
    // right margins become -20; the int cast truncates toward zero.
    int marginX = (int) (marginXFactor * paramsF);
    int marginY = (int) (marginYFactor * paramsF);
    params.leftMargin = params.rightMargin = -marginX;
    params.topMargin = params.bottomMargin = -marginY;
    layerView.container.requestLayout();
  }
}
