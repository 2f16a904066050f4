/*
 * Runs a completion task when one of the dialog fragment's size animations ends. It skips the task
 * when the fragment's sizeAnimator is flagged abandoned. The start, cancel and repeat callbacks do
 * nothing, so the end callback is the only one that acts.
 */
package com.media.editor.stickerstore.giphy;

import android.animation.Animator;

import com.media.editor.material.audio.record.CancelableTask;

class AnimationEndListener implements Animator.AnimatorListener {
    final GifDialogFragment fragment;
    final CancelableTask endAction;

    AnimationEndListener(GifDialogFragment gifDialogFragment, CancelableTask animateSizeRunnable) {
        this.fragment = gifDialogFragment;
        this.endAction = animateSizeRunnable;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animator calls onAnimationEnd after cancel() as well. This flag check stops a dismiss
        // task from running for an abandoned slide.
        if(fragment.sizeAnimator != null){
            if (fragment.sizeAnimator.abandoned) {
                return;
            }
        }

        // A null endAction makes the end of the animation a no-op.
        if (endAction != null) {
            endAction.run();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
