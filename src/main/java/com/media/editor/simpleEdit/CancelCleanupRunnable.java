/*
 * Main-thread step posted after a failed light-video build; it moves on to the next video unless
 * the batch was cancelled.
 */
package com.media.editor.simpleEdit;

class CancelCleanupRunnable implements Runnable {
    final LightVideoBuildListener owner;

    CancelCleanupRunnable(LightVideoBuildListener owner) { this.owner = owner; }

    @Override public void run() {
        if (owner.helper.cancelled) {
            return;
        }
        owner.helper.processNextVideo();
    }
}
