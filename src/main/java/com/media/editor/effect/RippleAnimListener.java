package com.media.editor.effect;

import android.animation.Animator;
import android.view.View;

import com.media.editor.selectResoure.view.RectRippleLayout;

/**
 * Shows the album list when its reveal starts and removes it once the fold has ended.
 */
class RippleAnimListener extends RectRippleLayout.RippleAnimatorAdapter {
    private final SelectFragment fragment;

    RippleAnimListener(SelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShowStart(Animator animation) {
        fragment.rippleLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideEnd(Animator animation) {
        fragment.rippleLayout.setVisibility(View.GONE);
    }
}
