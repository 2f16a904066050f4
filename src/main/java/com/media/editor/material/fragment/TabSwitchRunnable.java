/*
 * Switches the parent's page state layout: a target index of -1 shows the error view, and any
 * other value, including other negatives, shows the content.
 */
package com.media.editor.material.fragment;

class TabSwitchRunnable implements Runnable {

    @Override
    public void run() {
        if (targetIndex == -1) {
            parentFragment.pageStateLayout.showError();
        } else {
            parentFragment.pageStateLayout.showContent();
        }
    }

    TabSwitchRunnable(StickerClassifyFragment stickerClassifyFragment, int i) {
        this.parentFragment = stickerClassifyFragment;
        this.targetIndex = i;
    }

    final int targetIndex;
    final StickerClassifyFragment parentFragment;
}
