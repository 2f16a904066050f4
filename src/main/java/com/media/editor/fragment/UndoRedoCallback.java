/*
 * Lets the player trigger the undo and redo buttons' own click handling, and repositions playback
 * in onLast.
 */
package com.media.editor.fragment;

import com.media.editor.video.PlayerLayoutControler;

class UndoRedoCallback implements PlayerLayoutControler.OnUndoRedoListener {
    final FrameSlideFragment owner;
    UndoRedoCallback(FrameSlideFragment owner) { this.owner = owner; }
    public void onLast(boolean front) {
        if(owner.tailSelected)
            owner.collectClipIds();
        // Stays 0 unless tailSelected, which means playback goes back near the start.
        long currentTime = 0;
        if(owner.tailSelected) {
            try {
                currentTime = owner.clipTimes.get(owner.getCurrentClipIndex());
                // Going backward within 80 of the current clip's time jumps to the previous clip,
                // e.g. playhead 5030 against clip 5000.
                if (!front && Math.abs(owner.getCurrentTime() - currentTime) < 80L && owner.getCurrentClipIndex() - 1 >= 0) {
                    currentTime = owner.clipTimes.get(owner.getCurrentClipIndex() - 1);
                }
            } catch (Exception e) {
                // Any failure reading clipTimes is printed, and currentTime keeps the value it
                // had.
                e.printStackTrace();
            }
        }
        PlayerLayoutControler.getInstance().pause();
        // Seeks 40 past the target, e.g. 5000 becomes 5040, and the timeline scrolls there with
        // 1000 passed as the duration.
        PlayerLayoutControler.getInstance().seekTo(currentTime + 40);
        owner.scrollToTimeSmooth(currentTime + 40, 1000);
    }
    public void onRedo() {
        // performClick runs whatever click listener the redo button has, so both paths behave the
        // same.
        if(owner.redoButton != null)
            owner.redoButton.performClick();
    }
    public void onUndo() {
        if(owner.undoButton != null)
            owner.undoButton.performClick();
    }
}
