/*
 * Clears the owning fragment's player-change callback by setting it to null, then refreshes the
 * tutorial guide with true.
 */
package com.media.editor.fragment;

class ResetPlayerRunnable implements Runnable {
    final PipEditPopHandler pipEditPopHandler;

    ResetPlayerRunnable(PipEditPopHandler pipEditPopHandler) {
        this.pipEditPopHandler = pipEditPopHandler;
    }

    @Override
    public void run() {
        pipEditPopHandler.owner.setOnPlayerChange(null);
        EditFragment.refreshTutorialGuide(true);
    }
}
