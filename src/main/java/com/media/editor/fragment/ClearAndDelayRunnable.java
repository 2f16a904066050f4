/*
 * Clears every queued message on the fragment's handler and the editor context's pending task. It
 * then posts ResumeEditorRunnable to the same handler with a 100 ms delay.
 */
package com.media.editor.fragment;

import com.media.editor.uiInterface.editor_context;

class ClearAndDelayRunnable implements Runnable {
    final EditFragment owner;


    ClearAndDelayRunnable(EditFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        this.owner.handler.removeCallbacksAndMessages(null);
        editor_context.getInstance().setPendingTask((Runnable) null);
        this.owner.handler.postDelayed(new ResumeEditorRunnable(this), 100L);
    }
}
