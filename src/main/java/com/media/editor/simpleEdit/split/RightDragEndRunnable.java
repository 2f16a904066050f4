/*
 * Does for rightDragView what LeftDragEndRunnable does for the left view, and also passes that
 * view's selected duration to the split screen as its new duration limit.
 */
package com.media.editor.simpleEdit.split;

class RightDragEndRunnable implements Runnable {
    final SplitFrameFragment owner;

    RightDragEndRunnable(SplitFrameFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshTimeByDrag(owner.rightDragView,true);
        owner.splitScreen.updateDurationLimit(owner.rightDragView.getSelDuration());
        owner.setDragMark(true, "DragView-Right");
    }
}
