/*
 * Runnable that sets the outline fragment's alpha seek bar back to progress 0.
 */
package com.media.editor.material.fragment;

class ResetSeekBarRunnable implements Runnable {
    final OutlineFragment fragment;

    ResetSeekBarRunnable(OutlineFragment subtitleBackgroundFragment) {
        fragment = subtitleBackgroundFragment;
    }

    @Override
    public void run() {
        fragment.alphaSeekBar.setSeekBarProgress(0);
    }
}
