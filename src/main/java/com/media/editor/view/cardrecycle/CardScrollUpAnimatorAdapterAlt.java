/*
 * Holds a CardScrollUpView reference. Both overridden callbacks just defer to
 * AnimatorListenerAdapter's empty implementations, so it has no effect when attached.
 */
package com.media.editor.view.cardrecycle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CardScrollUpAnimatorAdapterAlt extends AnimatorListenerAdapter {

    final CardScrollUpView scrollUpView;

    CardScrollUpAnimatorAdapterAlt(CardScrollUpView cardScrollView) {

        this.scrollUpView = cardScrollView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }

}
