/*
 * Runnable tied to an EditFragment that does nothing when run.
 */
package com.media.editor.fragment;

class EmptyRunnable implements Runnable {
    final EditFragment owner;

    EmptyRunnable(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
