/*
 * Runnable that calls openCustomSticker on the sticker tab fragment it holds.
 */
package com.media.editor.material.fragment;

class FragmentResetRunnable implements Runnable {
    final StickerTabItemFragment fragment;

    FragmentResetRunnable(StickerTabItemFragment stickerTabItemFragment) {
        fragment = stickerTabItemFragment;
    }

    @Override
    public void run() {
        fragment.openCustomSticker();
    }
}
