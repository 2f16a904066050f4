package com.media.editor.material.fragment;

class RefreshRunnable3 implements Runnable {
    final StickerTabFragment outer;

    RefreshRunnable3(StickerTabFragment stickerTabFragment) {
        this.outer = stickerTabFragment;
    }

    @Override
    public void run() {
        outer.initPager();
    }
}
