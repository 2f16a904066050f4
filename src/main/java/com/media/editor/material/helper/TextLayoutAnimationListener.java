/*
 * Animator update listener that moves the target view on every frame, using the animator's Integer
 * value as its top margin. The params object is changed in place and requestLayout is then called
 * so the view is laid out again at the new margin.
 */
package com.media.editor.material.helper;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

class TextLayoutAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final AnimationHelper owner;
    final View target;

    TextLayoutAnimationListener(AnimationHelper helper,View view){
        this.owner = helper;
        this.target = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator){
        int value = (Integer)animator.getAnimatedValue();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.target.getLayoutParams();
        layoutParams.topMargin = value;
        this.target.requestLayout();
    }
}
