/*
 * One-shot global layout listener: on the first layout pass it unregisters itself, then hands the
 * root view to the builder's listener if one is set.
 */
package com.media.editor.material.subtitle;

import android.view.ViewTreeObserver;

import com.media.editor.material.view.BaseSubtitleRelativeView;

/**
 * 艺术字根布局第一次布局完成后移除自己，并通知 SubtitleLayoutBuilder 的监听
 */
class RootLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SubtitleLayoutBuilder builder;
    final BaseSubtitleRelativeView rootView;

    RootLayoutListener(SubtitleLayoutBuilder builder, BaseSubtitleRelativeView rootView) {
        this.builder = builder;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        // Removed before the callback, so later layout passes do not call onLayoutComplete again.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (builder.listener != null) {
            builder.listener.onLayoutComplete(rootView);
        }
    }
}
