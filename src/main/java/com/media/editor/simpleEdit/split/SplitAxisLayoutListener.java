/*
 * One-shot global layout callback that finishes SplitAxisFragment's setup once its scroll view has
 * been laid out. It binds the frame source, records the view width and redraws the strip.
 */
package com.media.editor.simpleEdit.split;

import android.view.ViewTreeObserver;

import com.media.editor.view.frameslide.FrameSlideTimeline;

class SplitAxisLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SplitAxisFragment axisFragment;

    SplitAxisLayoutListener(SplitAxisFragment fragment) {
        axisFragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        axisFragment.slideView.bindFrameSource(axisFragment.context, axisFragment.scrollingFlag,
                axisFragment.frameLoader);
        // Removed after the first call, so the binding runs only once for each listener.
        axisFragment.scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // viewWidth is static: the first measured scroll view sets it, and later instances keep
        // that value while it is nonzero.
        if (SplitVideoSlideView.viewWidth == 0) {
            SplitVideoSlideView.viewWidth = axisFragment.scrollView.getMeasuredWidth();
            FrameSlideTimeline dataController = axisFragment.slideView.getDataController();
            dataController.setViewWidth(SplitVideoSlideView.viewWidth);
        }
        axisFragment.slideView.notifySlideFrame();
        axisFragment.slideView.invalidate();
    }
}
