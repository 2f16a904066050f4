package com.media.editor.fragment;

import android.view.View;

/**
 * Sixty seconds after the export result was shown, its toast goes away.
 */
class UploadToastTimeoutTask implements Runnable {
    final ComposeFragment owner;

    UploadToastTimeoutTask(ComposeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.toastLayout != null) {
            owner.toastLayout.setVisibility(View.GONE);
        }
    }
}
