package com.media.editor.material.fragment;

/**
 * Shows the owner's current subtitles in its list.
 */
class StickerRefreshRunnable implements Runnable {
    final SubtitleListFragment owner;

    StickerRefreshRunnable(SubtitleListFragment subtitleListFragment) {
        this.owner = subtitleListFragment;
    }

    @Override
    public void run() {
        this.owner.showSubtitleList(this.owner.subtitles);

        this.owner.getParentFragment();
    }
}
