/*
 * Waits for a layout pass of the slide panel, then wires the frame adapter into the video slide
 * view. If the view's visible width is still 0, it takes the panel's measured width, and then the
 * view is redrawn.
 */
package com.media.editor.intercept;

import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final InterceptFragment fragment;

    LayoutReadyListener(InterceptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        if (fragment.videoSlideView != null) {
            fragment.videoSlideView.setBitmapProvider(fragment.frameAdapter);
            // Removing the listener here makes the setup run once. While the slide view is null
            // the listener stays registered, and the setup is tried again on later layouts.
            fragment.slidePanel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            if (fragment.videoSlideView.sVisibleWidth == 0) {
                fragment.videoSlideView.sVisibleWidth = fragment.slidePanel.getMeasuredWidth();
                fragment.videoSlideView.getDataController().setViewWidth(fragment.videoSlideView.sVisibleWidth);
            }
            fragment.videoSlideView.notifyFrameChanged();
            fragment.videoSlideView.invalidate();
        }
    }
}
