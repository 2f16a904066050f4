/*
 * Delegates run to the wrapped task on whatever thread runs this runnable; a null task throws
 * NullPointerException at that point.
 */
package com.media.editor.fragment;

class RunAfterRunnable implements Runnable {
    final ComposeFragment owner;
    final Runnable task;

    RunAfterRunnable(ComposeFragment owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
