/*
 * Sets the owner's backConfirmed flag to true whenever it runs.
 */
package com.media.editor.fragment;

class ResetFlagRunnable implements Runnable {
    final EditFragment owner;

    ResetFlagRunnable(EditFragment owner) { this.owner = owner; }

    @Override
    public void run() {
        owner.backConfirmed = true;
    }
}
