/*
 * Runnable that logs an export percentage and forwards it to the editor's compose listener. The
 * log line is written even when no listener is set.
 */
package com.media.editor.uiInterface;

import com.badlogic.utils.Logger2;

class ComposeProgressTask implements Runnable {
    final ComposerCallbackAdapter owner;
    final int percent;

    ComposeProgressTask(ComposerCallbackAdapter composerCallbackAdapter, int percent) {
        this.owner = composerCallbackAdapter;
        this.percent = percent;
    }

    @Override
    public void run() {
        Logger2.i("editor_context", "onComposeProgress:" + this.percent, new Object[0]);
        if (this.owner.editor.composeListener != null) {
            this.owner.editor.composeListener.onComposeProgress(this.percent);
        }
    }
}
