/*
 * Closes the animation panel without confirming. It applies any pending filter, takes the editor
 * out of animation mode and hides undo/redo. Unlike the confirm button, it sends no analytics and
 * never calls refresh2.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.video.PlayerLayoutControler;

class CloseAnimClickListener implements View.OnClickListener {
    final VideoAnimFragment fragment;

    CloseAnimClickListener(VideoAnimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The pending filter is applied first, before the editor controls are restored.
        fragment.applyPendingFilter();
        if (fragment.editorFragment != null) {
            fragment.editorFragment.showVIPTopSign(false, "anim");

            // The frame slide and its clip track may each be null. Both are checked before the
            // animation flags are cleared.
            if (fragment.editorFragment.getFragment_FrameSlide() != null
                    && fragment.editorFragment.getFragment_FrameSlide().getFrameSlide() != null) {
                fragment.editorFragment.getFragment_FrameSlide().getFrameSlide().setAnimMode(false);
                fragment.editorFragment.getFragment_FrameSlide().getFrameSlide().setNeedDrawAnim(false);
            }

            // Edit controls are shown again only when an editor fragment exists; undo/redo is
            // hidden regardless.
            fragment.editorFragment.setEditControlsHidden(false);
        }
        PlayerLayoutControler.getInstance().setUndoRedoVisible(false);
    }
};
