/*
 * Runnable that resets the ComposeFragment's compose task when run.
 */
package com.media.editor.fragment;

class ReloadTask implements Runnable {
    final ComposeFragment owner;

    ReloadTask(ComposeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.resetComposeTask();
    }
}
