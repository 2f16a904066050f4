/*
 * Asks an OverlappingCirclesDrawable to redraw itself, printing and swallowing any exception so it
 * does not propagate to whoever runs it.
 */
package com.media.editor.stickerstore.giphy;

class InvalidateRunnable implements Runnable {

    final OverlappingCirclesDrawable drawable;

    InvalidateRunnable(OverlappingCirclesDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void run() {
        try {
            drawable.invalidateSelf();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
