/*
 * Writes each frame of the spring-back animation straight into the controller's offset, then
 * requests a layout so onMeasure rebuilds item bounds from it.
 */
package com.alvilix.draggridview;

import android.animation.ValueAnimator;
import android.view.View;

class OffsetAnimatorListener implements ValueAnimator.AnimatorUpdateListener{
    final DragController controller;
    final View view;

    OffsetAnimatorListener(DragController controller, View view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        controller.offsetY = (float)animation.getAnimatedValue();
        view.requestLayout();
    }
}
