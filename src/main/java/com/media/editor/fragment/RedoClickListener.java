/*
 * Redo button of the frame slide screen: pauses playback, redoes the last edit, then syncs the
 * toolbar, empty view and selection with the resulting clip list.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.util.EventLogger;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;

class RedoClickListener implements View.OnClickListener {
    final FrameSlideFragment owner;
    RedoClickListener(FrameSlideFragment owner) { this.owner = owner; }
    public void onClick(View v) {
        PlayerLayoutControler.getInstance().pause();
        EditorController.getInstance().redo();
        if (null != owner.editorPresenter) {
            // A null or empty clip list after redo shows the toolbar and the empty view; any
            // remaining clip hides both.
            owner.editorPresenter.setToolbarVisible(null == EditorController.getInstance().getClipList() || EditorController.getInstance().getClipList().size() == 0 ? true : false);
            owner.editorPresenter.refreshTimeline();
        }
        owner.showEmptyView(null == EditorController.getInstance().getClipList() || EditorController.getInstance().getClipList().size() == 0 ? true : false);
        if (null != owner.frameSlideView) {
            owner.frameSlideView.clearSelection();
        }
        EventLogger.logEvent(owner.getContext(), "ve_video_all_redo");
    }
}
