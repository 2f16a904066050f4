/*
 * Runnable that passes the position and time captured at construction to the owner editor's
 * preview listener as a progress update, skipping the call when no listener is set.
 */
package com.media.editor.uiInterface;

class PreviewProgressNotifier implements Runnable {
    final EditorPlaybackCallback owner;
    final int position;
    final long time;

    PreviewProgressNotifier(EditorPlaybackCallback owner, int position, long time) {
        this.owner = owner;
        this.position = position;
        this.time = time;
    }

    public void run() {
        if (this.owner.editor.previewListener != null) {
            this.owner.editor.previewListener.onPreviewUpdateProgress(this.position, this.time);
        }

    }
}
