/*
 * Runnable that asks the static CoverSelectView.attachedView to redraw itself when run.
 */
package com.media.editor.view;

class CoverInvalidateTask implements Runnable {
    final CoverFrameCallback owner;

    CoverInvalidateTask(CoverFrameCallback coverFrameCallback) {
        owner = coverFrameCallback;
    }
    @Override
    public void run() {
        CoverSelectView.attachedView.invalidate();
    }
}
