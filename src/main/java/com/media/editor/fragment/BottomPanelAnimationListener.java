/*
 * Finishes hiding an EditFragment's bottom panel once the panel animation ends.
 */
package com.media.editor.fragment;

import android.view.animation.Animation;

import com.media.editor.uiInterface.editor_context;

class BottomPanelAnimationListener implements Animation.AnimationListener {

    final EditFragment me;

    BottomPanelAnimationListener(final EditFragment t) {
        me = t;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // After a show animation nothing changes. Only the hide path disables surface changes,
        // drops the bottom margin to 0, re-lays out the preview container and clears its
        // animation.
        if (me.isBottomPanelShown) {
            return;
        }
        editor_context.getInstance().disableSurfaceChange();
        me.bottomLayoutParams.bottomMargin = 0;
        me.previewContainer.requestLayout();
        me.previewContainer.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
