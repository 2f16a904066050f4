/*
 * Mirror of SplitPausedRunnable: reports drag state true to its owner, then clears the pending
 * start time and hides the split screen's current cover bitmap.
 */
package com.media.editor.simpleEdit.split;

class SplitResumedRunnable implements Runnable {
    final SplitFrameFragment owner;

    SplitResumedRunnable(SplitFrameFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.onDragStateChanged(true);
        owner.clearPendingStartTime();
        owner.splitScreen.hideCurCoverBmp();
    }
}
