/*
 * Multiplies the reported progress by 100 and truncates, so 0.456 becomes 45. That value goes to
 * setProgressValue on the handler's thread.
 */
package com.media.editor.simpleEdit;

class GifToMp4ProgressRunnable implements Runnable {
    final GifToMp4Listener owner;
    final float progress;

    GifToMp4ProgressRunnable(GifToMp4Listener owner, float progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override public void run() {
        int percent = (int) (progress * 100);
        owner.helper.setProgressValue(percent);
    }
}
