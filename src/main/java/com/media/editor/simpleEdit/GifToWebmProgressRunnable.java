/*
 * Multiplies progress by 100 and truncates, so 0.999 becomes 99. The result goes to
 * setProgressValue on the handler's thread.
 */
package com.media.editor.simpleEdit;

class GifToWebmProgressRunnable implements Runnable {
    final GifToWebmListener owner;
    final float progress;

    GifToWebmProgressRunnable(GifToWebmListener owner, float progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override public void run() {
        int percent = (int) (progress * 100);
        owner.helper.setProgressValue(percent);
    }
}
