/*
 * Runs on the executor after BitmapCallback has stored a bitmap. It asks the loader behind that
 * callback to reload its thumbnail.
 */
package com.media.editor.colorpicker;

class BitmapRefreshRunnable implements Runnable {
    final BitmapCallback owner;

    BitmapRefreshRunnable(BitmapCallback callback) {
owner = callback;
    }

    @Override
    public void run() {
        owner.owner.loadThumbnail();
    }
}
