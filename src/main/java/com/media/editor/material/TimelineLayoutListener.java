/*
 * Runs after the slide fragment's scroll view is laid out: it starts the frame loader, unregisters
 * itself so later layouts do not repeat the work, and fills in the static frame width from the
 * measured width when none is known. It then rescales and redraws the slide view, and when a
 * current item exists loads it as the only effect, applies key frames, redraws and, 200ms later,
 * scrolls to the player's time.
 */
package com.media.editor.material;

import android.view.ViewTreeObserver;

import com.media.editor.view.frameslide.VisualEffectVideoSlideView;

import java.util.TreeMap;

class TimelineLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FrameSlideFragment owner;

    TimelineLayoutListener(FrameSlideFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        this.owner.slideView.initFrameLoader(this.owner.context);
        this.owner.scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // frameWidth is static, so only the first layout that finds it at zero sets it and later
        // instances reuse that value.
        if (VisualEffectVideoSlideView.frameWidth == 0) {
            VisualEffectVideoSlideView.frameWidth = this.owner.scrollView.getMeasuredWidth();
            this.owner.slideView.getDataController().setViewWidth(VisualEffectVideoSlideView.frameWidth);
        }

        this.owner.slideView.notifyFragmentScale();
        this.owner.slideView.invalidate();
        if (this.owner.currentItem != null) {
            // The current item is the only entry, under key 0.
            final TreeMap effects = new TreeMap();
            effects.put(0, this.owner.currentItem);
            if (this.owner.slideView != null) {
                this.owner.slideView.loadEffects(effects);
                this.owner.applyKeyFrames();
                this.owner.slideView.notifyFragmentScale();
                this.owner.slideView.invalidate();
                this.owner.handler.postDelayed(new PlaybackTimeTask(this), 200L);
            }

        }
    }
}
