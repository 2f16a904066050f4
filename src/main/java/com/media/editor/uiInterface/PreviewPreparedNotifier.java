/*
 * Runnable that forwards a preview-prepared event to the owner editor's preview listener, and does
 * nothing when no listener is set.
 */
package com.media.editor.uiInterface;

class PreviewPreparedNotifier implements Runnable {
    final EditorPlaybackCallback owner;

    PreviewPreparedNotifier(EditorPlaybackCallback owner) {
        this.owner = owner;
    }

    public void run() {
        if (this.owner.editor.previewListener != null) {
            this.owner.editor.previewListener.onPreviewPrepared();
        }

    }
}
