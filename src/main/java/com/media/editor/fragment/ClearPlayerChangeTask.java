/*
 * Runnable that clears the player-change listener on the handler's owner, then refreshes the edit
 * screen's tutorial guide with true.
 */
package com.media.editor.fragment;

class ClearPlayerChangeTask implements Runnable {

    final PipEditPopHandler host;

    ClearPlayerChangeTask(PipEditPopHandler pipeditpophandler) {
        host = pipeditpophandler;
    }

    @Override
    public void run() {
        host.owner.setOnPlayerChange(null);

        EditFragment.refreshTutorialGuide(true);

    }
}
