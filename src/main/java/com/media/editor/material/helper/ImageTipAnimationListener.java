/*
 * Animator update listener that moves the helper's tipImage on every frame by setting its top
 * margin to the animator's current value, which must be an Integer.
 */
package com.media.editor.material.helper;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class ImageTipAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final ImageTipHelper helper;

    ImageTipAnimationListener(ImageTipHelper tipHelper){
        this.helper = tipHelper;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.helper.tipImage.getLayoutParams();
        // The params are changed in place and then set again, so the view lays itself out at the
        // new margin.
        layoutParams.topMargin = (Integer)animator.getAnimatedValue();
        this.helper.tipImage.setLayoutParams(layoutParams);
    }
}
