/*
 * Runnable that, each time it runs, calls refresh on the editor held by the given PIPEditor.
 */
package com.media.editor.uiInterface;

class PipEditorRefreshRunnable implements Runnable {
    final PIPEditor pipEditor;

    PipEditorRefreshRunnable(PIPEditor pipEditor) {
        this.pipEditor = pipEditor;
    }

    @Override
    public void run() {
        pipEditor.editor.refresh();
    }
}
