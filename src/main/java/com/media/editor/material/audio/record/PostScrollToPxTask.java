package com.media.editor.material.audio.record;

/**
 * Scrolls the wave to x once the new content width has been laid out.
 */
class PostScrollToPxTask implements Runnable {
    final RecordFragment fragment;
    final int scrollX;

    PostScrollToPxTask(RecordFragment fragment, int scrollX) {
        this.fragment = fragment;
        this.scrollX = scrollX;
    }

    @Override
    public void run() {
        fragment.scrollView.scrollTo(scrollX, 0);
    }
}
