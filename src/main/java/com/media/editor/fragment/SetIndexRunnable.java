package com.media.editor.fragment;

class SetIndexRunnable implements Runnable {
    final TemplateComposeCallback owner;
    final int index;

    SetIndexRunnable(TemplateComposeCallback owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        // The task's index is updated before the panel shows the upload progress.
        owner.composeListener.uploadState = index;
        owner.owner.composeController.showUploadProgress(index);
    }
}
