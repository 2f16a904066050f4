/*
 * Runnable that resets the ComposeFragment's compose task when run.
 */
package com.media.editor.fragment;

class ResumeTask implements Runnable {
    final ComposeFragment owner;

    ResumeTask(ComposeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.resetComposeTask();
    }
}
