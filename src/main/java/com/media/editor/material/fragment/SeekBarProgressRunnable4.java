package com.media.editor.material.fragment;

class SeekBarProgressRunnable4 implements Runnable {
    final SubtitleBackgroundFragment owner;

    SeekBarProgressRunnable4(SubtitleBackgroundFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Resets the alpha seek bar to the owner's alphaBefore value.
        owner.alphaSeekBar.setSeekBarProgress(this.owner.alphaBefore);
    }
}
