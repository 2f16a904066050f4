/*
 * Relays compose upload callbacks to the owning ComposeFragment, handing each reaction to the
 * owner's runOnMainThread as a runnable. An error is logged with a fresh Exception so the log
 * carries a stack trace. Error and progress reactions are posted only while composeController is
 * non-null; rejection and success are posted every time, with success logged at info level first.
 */
package com.media.editor.fragment;

import com.badlogic.utils.Logger2;
import com.media.editor.template.upload.ComposeTask;
import com.media.editor.template.upload.ComposeUploader;
import com.media.editor.util.TemplateLogger;

class TemplateComposeCallback implements ComposeUploader.UploadListener {
    final ComposeFragment owner;

    final ComposeTask composeListener;

    TemplateComposeCallback(ComposeFragment owner, ComposeTask composeListener) {
        this.owner = owner;
        this.composeListener = composeListener;
    }

    @Override
    public void onError() {
        TemplateLogger.logWithException("dev_template_compose", "onFail:", new Exception());
        if (owner.composeController != null) {
            owner.runOnMainThread(new PostResetRunnable(this));
        }
    }

    @Override
    public void onRejected() {
        owner.runOnMainThread(new BackButtonLayoutRunnable(this));
    }

    @Override
    public void onProgress(int progress) {
        if (owner.composeController != null) {
            // The progress value is captured in the runnable, so each posted update carries its
            // own number.
            owner.runOnMainThread(new SetIndexRunnable(this, progress));
        }
    }

    @Override
    public void onSuccess() {
        Logger2.i("dev_template_compose", "onSuccess:");
        owner.runOnMainThread(new FinishRunnable(this));
    }
}
