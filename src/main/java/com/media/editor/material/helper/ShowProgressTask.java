/*
 * Runnable that makes the owner's layout VISIBLE and skips a null layout.
 */
package com.media.editor.material.helper;

import android.view.View;

class ShowProgressTask implements Runnable {
    final DownloadProgressListener owner;

    ShowProgressTask(DownloadProgressListener out) {
        this.owner = out;
    }

    public void run() {
        if (owner.layout != null) {
            owner.layout.setVisibility(View.VISIBLE);
        }
    }
}
