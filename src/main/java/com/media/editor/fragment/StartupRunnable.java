/*
 * Deferred call to the edit fragment's onEditNext, made whenever this task runs.
 */
package com.media.editor.fragment;

class StartupRunnable implements Runnable {
    final EditFragment owner;

    StartupRunnable(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.onEditNext();
    }
}
