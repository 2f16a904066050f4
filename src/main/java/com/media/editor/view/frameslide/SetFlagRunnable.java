/*
 * When run, sets moveEnabled to true on the given MusicTrimScaleWaveView.
 */
package com.media.editor.view.frameslide;

class SetFlagRunnable implements Runnable {
    final MusicTrimScaleWaveView view;

    SetFlagRunnable(MusicTrimScaleWaveView musicTrimScaleWaveView) {
        this.view = musicTrimScaleWaveView;
    }

    @Override
    public void run() {
        this.view.moveEnabled = true;
    }
}
