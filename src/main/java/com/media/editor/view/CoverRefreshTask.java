/*
 * Runnable that triggers a redraw of the static CoverSelectView.attachedView when run.
 */
package com.media.editor.view;

class CoverRefreshTask implements Runnable {
    final CoverFrameCallback owner;

    CoverRefreshTask(CoverFrameCallback coverFrameCallback) {
        owner = coverFrameCallback;
    }

    @Override
    public void run() {
        CoverSelectView.attachedView.invalidate();
    }
}
