/*
 * Runnable that forwards a preview-started event to the owner editor's preview listener, and does
 * nothing when no listener is set.
 */
package com.media.editor.uiInterface;

class PreviewStartedNotifier implements Runnable {
    final EditorPlaybackCallback owner;

    PreviewStartedNotifier(EditorPlaybackCallback owner) {
        this.owner = owner;
    }

    public void run() {
        if (this.owner.editor.previewListener != null) {
            this.owner.editor.previewListener.onPreviewStarted();
        }

    }
}
