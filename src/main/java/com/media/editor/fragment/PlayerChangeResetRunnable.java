/*
 * Same steps as PlayerChangeClearRunnable: sets the player-change callback to null, then calls
 * refreshTutorialGuide(true).
 */
package com.media.editor.fragment;

class PlayerChangeResetRunnable implements Runnable {
    final EditFragment owner;


    PlayerChangeResetRunnable(EditFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        this.owner.setOnPlayerChange(null);
        EditFragment.refreshTutorialGuide(true);
    }
}
