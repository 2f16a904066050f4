/*
 * Runnable that forwards a preview-paused event to the owner editor's preview listener, and does
 * nothing when no listener is set.
 */
package com.media.editor.uiInterface;

class PreviewPausedNotifier implements Runnable {
    final EditorPlaybackCallback owner;

    PreviewPausedNotifier(EditorPlaybackCallback owner) {
        this.owner = owner;
    }

    public void run() {
        if (this.owner.editor.previewListener != null) {
            this.owner.editor.previewListener.onPreviewPaused();
        }

    }
}
