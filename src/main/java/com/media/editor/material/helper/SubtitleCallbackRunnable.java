/*
 * Runnable that reads the owner's classifyListener when it runs and passes the owner's currentView
 * to its onViewReady, skipping the call if no listener is set.
 */
package com.media.editor.material.helper;

import com.media.editor.material.listener.SubtitleClassifyListener;

class SubtitleCallbackRunnable implements Runnable {
    final DraftCleaner owner;

    SubtitleCallbackRunnable(DraftCleaner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SubtitleClassifyListener listener = this.owner.classifyListener;
        if (listener != null) {
            listener.onViewReady(this.owner.currentView);
        }

    }
}
