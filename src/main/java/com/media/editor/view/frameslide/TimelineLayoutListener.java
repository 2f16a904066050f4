/*
 * One-shot layout listener that finishes setting up the fragment's slide view after the panel is
 * measured. It initializes the view and, if no frame width was set, takes the panel's measured
 * width. With clip info present, it shows that single clip as frame 0 and posts a scroll to the
 * clip's start.
 */
package com.media.editor.view.frameslide;

import android.view.ViewTreeObserver;

import java.util.TreeMap;

class TimelineLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TemplateTimeSelectFragment owner;

    TimelineLayoutListener(TemplateTimeSelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        this.owner.slideView.initialize(this.owner.getContext());
        // Removed first thing, so later layout passes do not initialize the view again.
        this.owner.slidePanel.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
        // A width already set is kept. Only zero is replaced by the measured panel width, which is
        // also passed to the data controller.
        if (this.owner.slideView.frameWidth == 0) {
            this.owner.slideView.frameWidth = this.owner.slidePanel.getMeasuredWidth();
            this.owner.slideView.getDataController().setViewWidth(this.owner.slideView.frameWidth);
        }
        this.owner.slideView.syncSlidePosition();
        this.owner.slideView.invalidate();
        this.owner.previewLayout.invalidate();
        if (this.owner.clipInfo != null) {
            TreeMap frames = new TreeMap();
            frames.put(0, this.owner.clipInfo);
            if (this.owner.slideView != null) {
                this.owner.slideView.setFrames(frames);
                this.owner.slideView.syncSlidePosition();
                this.owner.slideView.invalidate();
                // Posted 50 ms out, so the scroll runs after this layout pass and the redraws
                // queued above.
                this.owner.slidePanel.postDelayed(new ScrollToBeginRunnable(this), 50L);
            }
        }
    }
}
