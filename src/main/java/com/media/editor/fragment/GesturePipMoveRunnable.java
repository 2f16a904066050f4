/*
 * When run, it calls onMoved(1f, 0, 0) on the subtitle view's gesture PIP and does nothing if the
 * view or that object is null.
 */
package com.media.editor.fragment;

class GesturePipMoveRunnable implements Runnable {
    final EditFragment owner;

    GesturePipMoveRunnable(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.subtitleView != null && owner.subtitleView.getGesturePIP() != null) {
            owner.subtitleView.getGesturePIP().onMoved(1f, 0, 0);
        }
    }
}
