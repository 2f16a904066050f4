package com.media.editor.material.fragment;

class SeekBarResetTask2 implements Runnable {
    final OutlineFragment outer;

    SeekBarResetTask2(OutlineFragment outlineFragment) {
        this.outer = outlineFragment;
    }

    @Override
    public void run() {
        outer.alphaSeekBar.setSeekBarProgress(0);
    }
}
