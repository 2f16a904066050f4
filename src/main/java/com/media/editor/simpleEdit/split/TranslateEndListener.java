/*
 * On animation end, clears translationX on the DragView and on its labelView when present, then
 * cancels the animation given at construction; the start and repeat callbacks do nothing.
 */
package com.media.editor.simpleEdit.split;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

class TranslateEndListener implements Animation.AnimationListener {
    final DragView view;
    final  TranslateAnimation animation;
    TranslateEndListener(DragView view, TranslateAnimation animation) {
        this.view = view;
        this.animation = animation;
    }
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setTranslationX(0);

        TextView label = view.labelView;
        if (label != null) {
            label.setTranslationX(0);
        }
        // Cancels the stored animation, which need not be the one passed to this callback.
        this.animation.cancel();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
