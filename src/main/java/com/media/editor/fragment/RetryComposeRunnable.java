/*
 * Failure task that cancels composition on the compose fragment, reached through the recorder's
 * owner.
 */
package com.media.editor.fragment;

class RetryComposeRunnable implements Runnable {
    final DraftToTemplateRecorder owner;
    RetryComposeRunnable(DraftToTemplateRecorder owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.owner.cancelCompose();
    }
}
