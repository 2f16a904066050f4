/*
 * Stops the template compose when a controller exists, then cancels the owning fragment's pending
 * dialog.
 */
package com.media.editor.fragment;

class FinishRunnable implements Runnable {
    final TemplateComposeCallback owner;

    FinishRunnable(TemplateComposeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.owner.composeController != null)
            owner.owner.composeController.stopCompose();
        owner.owner.cancelPendingDialog();
    }
}
