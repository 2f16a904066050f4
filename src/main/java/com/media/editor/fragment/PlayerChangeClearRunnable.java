/*
 * Sets the edit fragment's player-change callback to null, then calls the static
 * refreshTutorialGuide with true.
 */
package com.media.editor.fragment;

class PlayerChangeClearRunnable implements Runnable {
    final EditFragment owner;


    PlayerChangeClearRunnable(EditFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        this.owner.setOnPlayerChange(null);
        EditFragment.refreshTutorialGuide(true);
    }
}
