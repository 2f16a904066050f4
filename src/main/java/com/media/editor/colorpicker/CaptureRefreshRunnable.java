/*
 * Queued after PipScreenCaptureCallback has stored a captured frame as the pip bitmap. It asks the
 * owning loader to reload its thumbnail.
 */
package com.media.editor.colorpicker;

class CaptureRefreshRunnable implements Runnable {
    final PipScreenCaptureCallback owner;

    CaptureRefreshRunnable(PipScreenCaptureCallback callback) {
owner = callback;
    }

    @Override
    public void run() {
        owner.owner.loadThumbnail();
    }
}
