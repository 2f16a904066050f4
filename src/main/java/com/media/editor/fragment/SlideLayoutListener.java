/*
 * One-shot global-layout hook for the frame slide fragment. On the first layout pass, it sets up
 * the frame loader and unregisters itself. If the shared frame width is still zero, it fixes it
 * from the scroll view's measured width. If setMediaData has already built frameData, it also
 * reloads that clip into the strip.
 */
package com.media.editor.fragment;

import android.view.ViewTreeObserver;

import com.media.editor.view.frameslide.VisualEffectVideoSlideView;

import java.util.TreeMap;

class SlideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    SlideLayoutListener(VisualEffectFrameSlideFragment fragment) {
        this.owner = fragment;
    }

    final VisualEffectFrameSlideFragment owner;

    @Override
    public void onGlobalLayout() {
        owner.slideView.initFrameLoader(owner.context);
        // Removing the listener here stops this setup from repeating on every later layout pass.
        owner.scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // frameWidth is static, so only the first fragment to lay out sets it, and later instances
        // keep that width.
        if (VisualEffectVideoSlideView.frameWidth == 0) {
            VisualEffectVideoSlideView.frameWidth = owner.scrollView.getMeasuredWidth();
            owner.slideView.getDataController().setViewWidth(VisualEffectVideoSlideView.frameWidth);
        }
        owner.slideView.notifyFragmentScale();
        owner.slideView.invalidate();

        if (owner.frameData != null) {
            TreeMap<Integer, ClipInfo> frameInfo = new TreeMap<>();
            frameInfo.put(0, owner.frameData);
            if (owner.slideView != null) {
                owner.slideView.loadEffects(frameInfo);
                owner.slideView.notifyFragmentScale();
                owner.slideView.invalidate();
            }
        }
    }
}
