/*
 * Right-hand counterpart of LeftDragRunnable: stores rightDragView's selected duration, refreshes
 * time with the flag false, and updates the split screen's duration limit from the same view. It
 * then reports usage and sets the drag mark under "DragView-Right".
 */
package com.media.editor.simpleEdit.split;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;

class RightDragRunnable implements Runnable {
    final SplitFrameFragment owner;

    RightDragRunnable(SplitFrameFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.setSelDuration(owner.rightDragView.getSelDuration(), "DragView-Right");
        owner.refreshTimeByDrag(owner.rightDragView,false);
        owner.splitScreen.updateDurationLimit(owner.rightDragView.getSelDuration());
        // Reported only when isOverSea returns false; the drag mark below is set either way.
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(owner.getContext(), "qhme_split_screen_clip_use");
        }
        owner.setDragMark(true, "DragView-Right");
    }
}
