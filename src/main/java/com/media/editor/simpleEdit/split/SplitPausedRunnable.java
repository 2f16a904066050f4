/*
 * Posted task that reports drag state false to its owner, clears the owner's pending start time,
 * and hides the split screen's current cover bitmap.
 */
package com.media.editor.simpleEdit.split;

class SplitPausedRunnable implements Runnable {
    final SplitFrameFragment owner;

    SplitPausedRunnable(SplitFrameFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.onDragStateChanged(false);
        owner.clearPendingStartTime();
        owner.splitScreen.hideCurCoverBmp();
    }
}
