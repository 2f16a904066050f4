/*
 * Clears the fragment's player-change listener by setting it to null, then calls
 * EditFragment.refreshTutorialGuide with true.
 */
package com.media.editor.fragment;

class SubtitleClearPlayerChangeTask implements Runnable {

    final SubtitleEditCallback parent;

    SubtitleClearPlayerChangeTask(SubtitleEditCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.setOnPlayerChange(null);
        EditFragment.refreshTutorialGuide(true);
    }
}
