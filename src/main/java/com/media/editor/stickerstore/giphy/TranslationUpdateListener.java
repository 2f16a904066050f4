package com.media.editor.stickerstore.giphy;

import android.animation.ValueAnimator;

class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final GifDialogFragment fragment;

    TranslationUpdateListener(GifDialogFragment gifDialogFragment) {
        this.fragment = gifDialogFragment;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Frames that arrive after sizeAnimator is flagged abandoned are ignored, so an abandoned
        // slide cannot move rootLayout.
        if(fragment.sizeAnimator != null){
            if (fragment.sizeAnimator.abandoned) {
                return;
            }
        }

        // The cast needs Integer animated values. A float animator would throw ClassCastException.
        fragment.rootLayout.setTranslationY((int)animation.getAnimatedValue());
    }
}
