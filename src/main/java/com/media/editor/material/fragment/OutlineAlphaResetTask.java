/*
 * Runnable that, when run, sets the outline fragment's alphaSeekBar progress to 0, so the seek bar
 * must already exist.
 */
package com.media.editor.material.fragment;

class OutlineAlphaResetTask implements Runnable {
    final OutlineFragment outer;

    OutlineAlphaResetTask(OutlineFragment outlineFragment) {
        this.outer = outlineFragment;
    }

    @Override
    public void run() {
        outer.alphaSeekBar.setSeekBarProgress(0);
    }
}
