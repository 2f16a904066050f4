package com.media.editor.fragment;

import android.view.View;

/**
 * Sixty seconds after the export result was shown, its toast goes away.
 */
class ShareToastTimeoutTask implements Runnable {
    final ComposeFragment owner;

    ShareToastTimeoutTask(ComposeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.toastLayout != null) {
            owner.toastLayout.setVisibility(View.GONE);
        }
    }
}
