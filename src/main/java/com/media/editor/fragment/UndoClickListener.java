/*
 * Undo button of the frame slide screen: pauses playback, undoes the last edit, hides the toolbar
 * and empty view, and clears the slide selection.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.util.EventLogger;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;

class UndoClickListener implements View.OnClickListener {
    final FrameSlideFragment owner;
    UndoClickListener(FrameSlideFragment owner) { this.owner = owner; }
    public void onClick(View v) {
        PlayerLayoutControler.getInstance().pause();
        EditorController.getInstance().undo();
        // Unlike redo, the clip list is not checked; the toolbar and empty view are always hidden
        // after undo.
        if (null != owner.editorPresenter) {
            owner.editorPresenter.setToolbarVisible(false);
        }
        owner.showEmptyView(false);
        if (null != owner.frameSlideView) {
            owner.frameSlideView.clearSelection();
        }
        EventLogger.logEvent(owner.getContext(), "ve_video_all_undo");
    }
}
