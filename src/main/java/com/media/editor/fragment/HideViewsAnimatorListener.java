/*
 * Listens to a view property animation. When it ends or is cancelled, it hides the fragment's
 * bottom layout and content view if the edit bar is visible, and in either case it detaches itself
 * from the animator.
 */
package com.media.editor.fragment;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;

class HideViewsAnimatorListener implements Animator.AnimatorListener {

    final EditFragment fragment;
    final ViewPropertyAnimator propertyAnimator;

    HideViewsAnimatorListener(EditFragment editFragment, ViewPropertyAnimator viewPropertyAnimator) {
        fragment = editFragment;
        propertyAnimator = viewPropertyAnimator;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

        if(fragment.isEditBarVisible()) {
            fragment.bottomLayout.setVisibility(View.GONE);
            fragment.contentView.setVisibility(View.GONE);

        }
        // A ViewPropertyAnimator keeps its listener for later animations, so clearing it stops
        // this object from firing again on the next run.
        propertyAnimator.setListener(null);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if(fragment.isEditBarVisible()) {
             fragment.bottomLayout.setVisibility(View.GONE);
            fragment.contentView.setVisibility(View.GONE);
        }
        propertyAnimator.setListener(null);

    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
