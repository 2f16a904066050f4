/*
 * On each reverse-progress update, turns on undo/redo monitoring in editor_context, refreshes the
 * editor and redraws every timeline slide. The reported position, speed and restart flag are not
 * used.
 */
package com.media.editor.fragment;

import com.media.editor.quality.ReverseVideoDialog;
import com.media.editor.uiInterface.editor_context;

class UndoRedoListener implements ReverseVideoDialog.ReverseProgressListener {
    final EditFragment owner;

    UndoRedoListener(EditFragment owner) { this.owner = owner; }

    @Override
    public void onUpdate(long currentPosition, double playbackSpeed, boolean restartWorkRequest) {
        editor_context.getInstance().monitorUndoRedo(true, true);
        editor_context.getInstance().refresh2();
        owner.timeline.refreshAllSlides();
    }
}
