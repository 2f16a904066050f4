/*
 * Animator listener that marks the export panel as no longer shown when the animation ends, after
 * the adapter's default end handling.
 */
package com.media.editor.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 动画
 */
class PanelAnimatorListener extends AnimatorListenerAdapter {
    final PackagingExportPanel panel;

    PanelAnimatorListener(final PackagingExportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);
        panel.shown = false;
    }
}
