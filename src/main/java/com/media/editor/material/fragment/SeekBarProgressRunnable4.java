package com.media.editor.material.fragment;

class SeekBarProgressRunnable4 implements Runnable {
    final OutlineFragment owner;

    SeekBarProgressRunnable4(OutlineFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Resets the alpha seek bar to the owner's alphaBefore value.
        owner.alphaSeekBar.setSeekBarProgress(this.owner.alphaBefore);
    }
}
