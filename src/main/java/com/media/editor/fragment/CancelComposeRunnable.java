/*
 * When run, calls cancelCompose on the fragment behind the given ComposeListener, so cancellation
 * can be posted as a task.
 */
package com.media.editor.fragment;

class CancelComposeRunnable implements Runnable {
    CancelComposeRunnable(ComposeListener composeListener) {
        this.owner = composeListener;
    }

    final ComposeListener owner;

    @Override
    public void run() {
        owner.owner.cancelCompose();
    }
}
