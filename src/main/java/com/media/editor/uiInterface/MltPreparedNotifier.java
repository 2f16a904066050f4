/*
 * Runnable that calls onMltPrepared on the owner editor's preview listener when one is set, and
 * otherwise does nothing.
 */
package com.media.editor.uiInterface;

class MltPreparedNotifier implements Runnable {
    final EditorPlaybackCallback owner;

    MltPreparedNotifier(EditorPlaybackCallback owner) {
        this.owner = owner;
    }

    public void run() {
        if (this.owner.editor.previewListener != null) {
            this.owner.editor.previewListener.onMltPrepared();
        }

    }
}
