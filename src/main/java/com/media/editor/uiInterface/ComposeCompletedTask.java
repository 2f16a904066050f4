/*
 * Runnable that reports a finished export path to the editor's compose listener and then returns
 * the video editor to preview; when no listener is set, neither step happens.
 */
package com.media.editor.uiInterface;

class ComposeCompletedTask implements Runnable {
    final ComposerCallbackAdapter owner;
    final String path;

    ComposeCompletedTask(ComposerCallbackAdapter adapter, String path) {
        this.owner = adapter;
        this.path = path;
    }

    @Override
    public void run() {
        if (this.owner.editor.composeListener != null) {
            this.owner.editor.composeListener.onComposeCompleted(this.path);
            this.owner.editor.videoEditor.returnToPreview();
        }
    }
}
