/*
 * Resets the outline fragment's alpha seek bar to the alphaBefore value when run.
 */
package com.media.editor.material.fragment;

class SeekBarRestoreTask implements Runnable {
    final OutlineFragment outer;

    SeekBarRestoreTask(OutlineFragment outlineFragment) {
        this.outer = outlineFragment;
    }

    @Override
    public void run() {
        outer.alphaSeekBar.setSeekBarProgress(outer.alphaBefore);
    }
}
