/*
 * Deferred refresh for FrameSlideFragment. It tells the editor presenter that editing finished,
 * when a presenter is set, then redraws every slide row.
 */
package com.media.editor.fragment;

import android.view.View;
import android.view.ViewGroup;

class ViewAttachRunnable implements Runnable {
    final com.media.editor.fragment.FrameSlideFragment owner;
    final View view;

    ViewAttachRunnable(com.media.editor.fragment.FrameSlideFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        if (owner.editorPresenter != null)
            owner.editorPresenter.onEditFinished();
        owner.refreshAllSlides();
    }
}
