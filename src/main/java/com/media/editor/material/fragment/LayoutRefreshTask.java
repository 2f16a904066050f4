/*
 * Defers the sticker tab fragment's initPager call until the task is run.
 */
package com.media.editor.material.fragment;

class LayoutRefreshTask implements Runnable {
    final StickerTabFragment outer;

    LayoutRefreshTask(StickerTabFragment stickerTabFragment) {
        this.outer = stickerTabFragment;
    }

    @Override
    public void run() {
        outer.initPager();
    }
}
