/*
 * Clears the player-change listener on the callback's fragment, then calls
 * EditFragment.refreshTutorialGuide(true).
 */
package com.media.editor.fragment;

class PlayerReleaseTask implements Runnable {
    final SubtitleEditCallback target;

    PlayerReleaseTask(SubtitleEditCallback subtitleEditCallback) {
        this.target = subtitleEditCallback;
    }

    @Override
    public void run() {
        this.target.fragment.setOnPlayerChange(null);
        EditFragment.refreshTutorialGuide(true);
    }
}
