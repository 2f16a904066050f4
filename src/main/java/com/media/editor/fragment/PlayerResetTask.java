/*
 * Runnable that clears the EditFragment's player-change listener and refreshes the tutorial guide
 * with true.
 */
package com.media.editor.fragment;

class PlayerResetTask implements Runnable {
    final EditFragment owner;

    PlayerResetTask(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.setOnPlayerChange(null);
        EditFragment.refreshTutorialGuide(true);
    }
}
