/*
 * Applies undo and redo availability to the frame slide fragment and the player. Each button is
 * enabled or disabled to match its flag. Its icon is drawn at full opacity when enabled and half
 * when disabled, and the player gets the same pair of flags.
 */
package com.media.editor.fragment;

import com.media.editor.video.PlayerLayoutControler;

class UndoRedoEnableRunnable implements Runnable {

    final FrameSlideFragment frameSlideFragment;
    final boolean undoEnabled;
    final boolean redoEnabled;

    UndoRedoEnableRunnable(FrameSlideFragment frameSlideFragment, boolean undoEnabled, boolean redoEnabled) {
        this.frameSlideFragment = frameSlideFragment;
        this.undoEnabled = undoEnabled;
        this.redoEnabled = redoEnabled;
    }

    @Override
    public void run() {
        // Only the buttons are checked: if either is null, nothing changes, not even the player's
        // state, and the icons are assumed present whenever both buttons are.
        if (frameSlideFragment.undoButton == null || frameSlideFragment.redoButton == null) {
            return;
        }
        frameSlideFragment.undoButton.setEnabled(undoEnabled);
        frameSlideFragment.redoButton.setEnabled(redoEnabled);
        frameSlideFragment.undoIcon.setAlpha(undoEnabled ? 1.0f : 0.5f);
        frameSlideFragment.redoIcon.setAlpha(redoEnabled ? 1.0f : 0.5f);
        PlayerLayoutControler.getInstance().setUndoRedoEnable(undoEnabled, redoEnabled);
    }
}
