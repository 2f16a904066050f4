/*
 * Pushes leftDragView's selected duration into the owning fragment under the "DragView-left" tag,
 * refreshes time from that view with the flag false, and sets the left drag mark. Unlike
 * LeftDragEndRunnable, it also stores the duration and reports a usage event.
 */
package com.media.editor.simpleEdit.split;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;

class LeftDragRunnable implements Runnable {
    final SplitFrameFragment owner;

    LeftDragRunnable(SplitFrameFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.setSelDuration(owner.leftDragView.getSelDuration(), "DragView-left");
        owner.refreshTimeByDrag(owner.leftDragView,false);
        // The analytics event is sent only when isOverSea returns false.
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(owner.getContext(), "qhme_split_screen_clip_use");
        }
        owner.setDragMark(true, "DragView-left");
    }
}
