/*
 * Places a pixelation mark on the PixelationFragment's subtitle view at the given position and
 * strength, then runs the host's apply callback.
 */
package com.media.editor.material.audio;

class PixelationApplyRunnable implements Runnable {
    final PixelationFragment host;
    final float posX;
    final float posY;
    final int pixelation;

    PixelationApplyRunnable(PixelationFragment host, float posX, float posY, int pixelation) {
        this.host = host;
        this.posX = posX;
        this.posY = posY;
        this.pixelation = pixelation;
    }

    @Override
    public void run() {
        // Runs only when there is no current child or no mark yet. Once hasMark is set and a
        // non-null child is stored, repeat posts do nothing until ResetStateRunnable clears them.
        if (host.currentChild == null || !host.hasMark) {
            host.hasMark = true;
            host.subtitleView.setClosePixelationBack(host.pixelationBackCallback);
            host.currentChild = host.subtitleView.updatePixelationPos(posX, posY, pixelation,
                    host, host.currentChild);
            host.applyCallback.run();
        }
    }
}
