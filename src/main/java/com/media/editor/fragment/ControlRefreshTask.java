/*
 * Runnable that scrolls the EditFragment's edit bar back to its start when run.
 */
package com.media.editor.fragment;

class ControlRefreshTask implements Runnable {
    final EditFragment owner;

    ControlRefreshTask(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.editBar.scrollToStart();
    }
}
