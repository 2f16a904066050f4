/*
 * Asks the owning fragment to refresh its time from leftDragView with the flag true, then sets its
 * drag mark under the "DragView-left" tag.
 */
package com.media.editor.simpleEdit.split;

class LeftDragEndRunnable implements Runnable {
    final SplitFrameFragment owner;

    LeftDragEndRunnable(SplitFrameFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshTimeByDrag(owner.leftDragView,true);
        owner.setDragMark(true, "DragView-left");
    }
}
