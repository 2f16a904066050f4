package com.media.editor.colorpicker;

/**
 * Reloads the thumbnail after a successful capture has set the pip bitmap.
 */
class CaptureRefreshRunnable implements Runnable {
    final ScreenCaptureCallback2 owner;

    CaptureRefreshRunnable(ScreenCaptureCallback2 screencapturecallback2) {
owner = screencapturecallback2;
    }

    @Override
    public void run() {
        owner.owner.loadThumbnail();
    }
}
