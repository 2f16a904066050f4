/*
 * Runnable that switches the owner's pageLayout to its content state by calling showContent.
 */
package com.media.editor.material.helper;

class DismissRunnable implements Runnable {
    final DownloadProgressCallback owner;

    DismissRunnable(DownloadProgressCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.pageLayout.showContent();
    }
}
