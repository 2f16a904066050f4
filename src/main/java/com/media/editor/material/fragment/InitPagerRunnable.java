/*
 * Runnable that, when run or posted, calls initPager on the StickerTabFragment given at
 * construction.
 */
package com.media.editor.material.fragment;

class InitPagerRunnable implements Runnable {
    final StickerTabFragment outer;

    InitPagerRunnable(StickerTabFragment stickerTabFragment) {
        this.outer = stickerTabFragment;
    }

    @Override
    public void run() {
        outer.initPager();
    }
}
