package com.media.editor.view.frameslide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends hideAxisTrack's animation: the hint and its selection are cleared, the body closes and
 * the pulled-back offset returns to 0, as the branch without a hint item does after 250 ms.
 */
class AxisHideAnimatorListener extends AnimatorListenerAdapter {
    final NewStickerSlideView view;

    AxisHideAnimatorListener(NewStickerSlideView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.view.hintPending = false;
        this.view.lastSelectedIndex = -1;
        this.view.bodyHeight = 0.0F;
        this.view.animOffset = 0.0F;
        this.view.invalidate();
    }
}
