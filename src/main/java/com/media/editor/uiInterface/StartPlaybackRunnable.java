/*
 * On the main thread, starts the editor's videoEditor only when the owner's path is non-empty and
 * its autoStart flag is false.
 */
package com.media.editor.uiInterface;

import android.text.TextUtils;

class StartPlaybackRunnable implements Runnable {
    final MainThreadResultCallback owner;

    StartPlaybackRunnable(MainThreadResultCallback ownerParam) {
        this.owner = ownerParam;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(this.owner.path)) {
            if (!this.owner.autoStart) {
                this.owner.editor.videoEditor.start();
            }
        }
    }
}
