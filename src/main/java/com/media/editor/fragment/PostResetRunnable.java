/*
 * Queues a ResetPlaybackRunnable on the compose controller through runAfter; composeController
 * must be non-null when this runs.
 */
package com.media.editor.fragment;

class PostResetRunnable implements Runnable {
    final TemplateComposeCallback owner;

    PostResetRunnable(TemplateComposeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.composeController.runAfter(new ResetPlaybackRunnable(this));
    }
}
