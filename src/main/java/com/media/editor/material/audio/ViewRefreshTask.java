/*
 * Runnable that asks the given PipMaskFragment to show its key frame fragment when run.
 */
package com.media.editor.material.audio;

class ViewRefreshTask implements Runnable {

    final PipMaskFragment target;

    ViewRefreshTask(PipMaskFragment ref) {
        target = ref;
    }

    @Override
    public void run() {
        target.showKeyframeFragment();
    }
}
