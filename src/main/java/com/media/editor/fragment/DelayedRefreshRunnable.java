/*
 * When run, it schedules a RefreshEditorRunnable 200 ms later on the edit fragment's handler.
 */
package com.media.editor.fragment;

class DelayedRefreshRunnable implements Runnable {
    final EditFragment owner;

    DelayedRefreshRunnable(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.handler.postDelayed(new RefreshEditorRunnable(this), 200);
    }
}
