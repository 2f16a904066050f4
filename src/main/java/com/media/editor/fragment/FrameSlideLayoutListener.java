/*
 * Finishes setting up FrameSlideFragment once its views have been measured. It wires the slide
 * listener and unregisters itself, so the body runs for one layout pass. It fixes the shared frame
 * width from the scroll view. On the first call it loads the clip list and rebuilds clip infos; on
 * later calls it reloads the existing ones. It then resets every slide row's selection, switches
 * to clip mode, redraws, and posts a YieldEvent.
 */
package com.media.editor.fragment;

import android.view.ViewTreeObserver;

import com.media.editor.event.EventbusEvents;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.video.EditorController;
import com.media.editor.video.data.StickerObject;
import com.media.editor.view.frameslide.NewFrameSlideView;

import common.event.EventBusHelper;

class FrameSlideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FrameSlideFragment owner;
    final ViewTreeObserver observer;

    FrameSlideLayoutListener(FrameSlideFragment owner, ViewTreeObserver observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public void onGlobalLayout() {
        owner.frameSlideView.setSlideListener(owner.slideListener);
        // The listener is removed from both the stored observer and the scroll view's current
        // observer, in case the two differ by the time this runs.
        observer.removeOnGlobalLayoutListener(this);
        owner.slideScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // frameWidth is static and shared, and it is only measured while it is still 0, so later
        // fragments reuse the first measured width.
        if (NewFrameSlideView.frameWidth == 0) {
            NewFrameSlideView.frameWidth = owner.slideScrollView.getMeasuredWidth();
            owner.frameSlideView.getDataController().setViewWidth(NewFrameSlideView.frameWidth);
        }
        // mediaReady guards the one-time clip load. The static clipInfoMap is cleared before
        // rebuilding so entries from earlier loads do not stay; an empty clip list leaves the map
        // empty.
        if (!owner.mediaReady) {
            owner.mediaReady = true;
            owner.clipDataList = EditorController.getInstance().getClipList();
            FrameSlideFragment.clipInfoMap.clear();
            if (owner.clipDataList.size() > 0) {
                owner.rebuildClipInfos(true, false);
            }
        } else if (FrameSlideFragment.clipInfoMap.size() > 0) {
            owner.frameSlideView.reload();
        }
        owner.stickerSlideView.resetSelection();
        owner.stickerSlideView.clearSelection();
        owner.stickerSlideView.selectIndex(owner.pendingEnd);
        owner.musicSlideView.cancelSelection();
        owner.switchMode(FrameSlideFragment.MODE_CLIP);
        owner.frameSlideView.relayout();
        owner.frameSlideView.invalidate();
        owner.stickerSlideView.invalidate();
        owner.timeSlideView.invalidate();
        owner.musicSlideView.invalidate();
        EventBusHelper.post(new EventbusEvents.YieldEvent());
    }
}
