package com.media.editor.fragment;

class PostResetRunnable implements Runnable {
    final TemplateComposeCallback owner;

    PostResetRunnable(TemplateComposeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The failed upload shows its retry icon, which runs the reset.
        owner.owner.composeController.setUploadRetryAction(new ResetPlaybackRunnable(this));
    }
}
