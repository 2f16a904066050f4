/*
 * Runnable that clears the EditFragment's player-change listener and refreshes the tutorial guide
 * with true.
 */
package com.media.editor.fragment;

class PlayerResetTaskAlt implements Runnable {
    final EditFragment owner;

    PlayerResetTaskAlt(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.setOnPlayerChange(null);
        EditFragment.refreshTutorialGuide(true);
    }
}
