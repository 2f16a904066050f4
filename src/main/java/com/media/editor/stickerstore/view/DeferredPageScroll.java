/*
 * Holds one page-scroll event so it can be replayed on the UI thread after the tab row has had a
 * layout pass.
 */
package com.media.editor.stickerstore.view;

class DeferredPageScroll implements Runnable {
    final PageChangeForwarder pageListener;
    final int position;
    final float positionOffset;
    final int positionOffsetPixels;

    DeferredPageScroll(PageChangeForwarder pageListener, int position, float positionOffset, int positionOffsetPixels) {
        this.pageListener = pageListener;
        this.position = position;
        this.positionOffset = positionOffset;
        this.positionOffsetPixels = positionOffsetPixels;
    }

    @Override
    public void run() {
        // Goes straight to the layout and skips the width check, so the event runs once even if
        // the tab is still zero wide.
        pageListener.tabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
}
