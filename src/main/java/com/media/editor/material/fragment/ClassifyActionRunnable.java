/*
 * Switches the classify fragment's page state layout when run: an index of -1 shows the empty
 * view, and any other index shows the content.
 */
package com.media.editor.material.fragment;

class ClassifyActionRunnable implements Runnable {
    final FragmentSubtitleClassify classify;
    final int index;

    ClassifyActionRunnable(FragmentSubtitleClassify frag, int target) {
        classify = frag;
        index = target;
    }

    @Override
    public void run() {
        int state = index;
        if (state == -1) {
            classify.pageStateLayout.showEmpty();
        } else {
            classify.pageStateLayout.showContent();
        }
    }
}
