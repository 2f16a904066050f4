/*
 * Each run reads owner.subtitles at that moment, not when the runnable was created, and passes
 * that list to showSubtitleList.
 */
package com.media.editor.material.fragment;

/**
 * Shows the owner's current subtitles in its list.
 */
class SubtitleListShowRunnable implements Runnable {
    final SubtitleListFragment owner;

    SubtitleListShowRunnable(SubtitleListFragment subtitleListFragment) {
        this.owner = subtitleListFragment;
    }

    @Override
    public void run() {
        this.owner.showSubtitleList(this.owner.subtitles);

        this.owner.getParentFragment();
    }
}
