/*
 * Reports the end of a slide to the view's editorController, passing the view's startTime and
 * true.
 */
package com.media.editor.simpleEdit.split;

class ScrollFinishRunnable implements Runnable {
    final ScrollPollRunnable outer;

    ScrollFinishRunnable(ScrollPollRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.view.editorController.onSlideFinish(outer.view.startTime, true);
    }
}
