/*
 * Sets up the owner's view pager first and then runs its init.
 */
package com.media.editor.material.fragment;

class InitRunnable implements Runnable {
    final SubtitleStickerContainerFragment owner;

    InitRunnable(SubtitleStickerContainerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.setupViewPager();
        this.owner.init();
    }
}
